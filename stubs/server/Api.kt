// Stand-in for the shop backend (not available here): a small working in-memory server for the app's Service.kt API, used by tests and local runs.
package shopstub

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.net.URLEncoder

private val STATUS = mapOf(1 to "待付款", 2 to "待发货", 3 to "待收货", 4 to "已取消", 5 to "已完成")
private val PAID = setOf(2, 3, 5)
private val PAY_TYPES = listOf("1" to "支付宝支付", "2" to "微信支付")

/** One page of [all] by `pageno` (from 1) and `pagesize` (default 10). */
private fun <T> page(r: Req, all: List<T>): List<T> {
    val size = r.int("pagesize", 10).coerceIn(1, 100)
    val from = ((r.int("pageno", 1).coerceAtLeast(1) - 1).toLong() * size).coerceAtMost(all.size.toLong()).toInt()
    return all.subList(from, minOf(all.size, from + size))
}

/** Filler fields the app's beans declare (non-null) but never use, all set to [v]. */
private fun fill(v: Any, vararg keys: String) = keys.map { it to v }.toTypedArray()

private fun words(s: String?) = s.orEmpty().lowercase().split(Regex("[\\s,，]+")).filter { it.isNotEmpty() }
private fun ids(s: String) = s.split(",").map { it.trim() }.filter { it.isNotEmpty() }.distinct()

/** Every Service.kt path (lower-cased) → handler. Handlers run under the server lock. */
internal fun ShopServer.buildRoutes(): Map<String, (Req) -> JSONObject> {
    val m = HashMap<String, (Req) -> JSONObject>()
    fun on(path: String, h: (Req) -> JSONObject) { m[path.lowercase()] = h }
    val c = catalog

    // ---------- account ----------
    fun login(u: User) = ok("UserKey" to u.userKey, "UserId" to u.id)
    fun phone(r: Req, k: String = "contact") = r.str(k).trim().also { if (!isMobile(it)) fail("请输入正确的手机号") }
    fun registered(phone: String) = userByPhone(phone) ?: fail("该手机号未注册")
    fun optUser(r: Req) = userList.firstOrNull { it.userKey == r["userkey"] }
    fun newPhone(r: Req, u: User) = phone(r).also {
        if (it == u.phone) fail("新手机号不能与原手机号相同")
        if (userByPhone(it) != null) fail("该手机号已被其他账号使用")
    }
    fun photoUrl(u: User) = when {
        u.photo.startsWith("http") -> u.photo
        else -> "${baseUrl}avatar/${u.id}?v=${md5(u.photo).take(8)}"
    }

    on("/api/Login/GetUser") { r ->
        val u = userByPhone(r.str("username").trim())?.takeIf { it.password == r.str("password") } ?: fail("用户名或密码错误")
        login(u)
    }
    on("/api/user/login") { r ->
        val u = userByPhone(r.str("phone").trim())?.takeIf { it.password == r.str("password") } ?: fail("用户名或密码错误")
        obj("code" to 0, "msg" to "", "success" to true,
            "result" to obj("aaa" to obj("UserId" to u.id, "UserKey" to u.userKey, "CellPhone" to u.phone, "Nick" to u.nick, "Photo" to photoUrl(u))))
    }
    on("/api/Login/GetLoginCheckCode") { r -> val p = phone(r); registered(p); sendCode("login", p); ok("msg" to "验证码已发送") }
    on("/api/Login/GetUserByCheckCode") { r -> val p = phone(r); val u = registered(p); useCode("login", p, r.str("checkcode")); login(u) }
    on("/api/Register/GetPhoneCheckCode") { r ->
        val p = phone(r)
        if (r["checkbind"] != "false" && userByPhone(p) != null) fail("该手机号已注册")
        sendCode("register", p)
        ok("msg" to "验证码已发送")
    }
    on("/api/Register/GetCheckPhoneCheckCode") { r ->
        val p = phone(r)
        if (userByPhone(p) != null) fail("该手机号已注册")
        useCode("register", p, r.str("checkcode"))
        verifiedPhones += p
        ok()
    }
    on("/api/Register/PostRegisterUser") { r ->
        val p = phone(r, "username")
        val pw = r.str("password")
        if (userByPhone(p) != null) fail("该手机号已注册")
        if (p !in verifiedPhones) fail("请先验证手机号")
        if (pw.length < 6) fail("密码长度不能少于6位")
        verifiedPhones -= p
        ok("UserId" to addUser(p, pw).id)
    }
    on("/api/Login/PostLogout") { r -> r.str("userid"); ok() } // userkeys are long-lived; nothing to drop
    on("/api/login/GetPhoneOrEmailCheckCode") { r -> val p = phone(r); registered(p); sendCode("reset password", p); ok("msg" to "验证码已发送") }
    on("/api/login/GetCheckPhoneOrEmailCheckCode") { r ->
        val p = phone(r)
        val u = registered(p)
        useCode("reset password", p, r.str("checkcode"))
        val cert = md5("${u.id}:${random.nextLong()}:${System.nanoTime()}").lowercase()
        certificates[cert] = u.id
        ok("certificate" to cert)
    }
    on("/api/Login/PostChangePassword") { r ->
        val cert = r.str("certificate")
        val pw = r.str("password")
        val u = certificates[cert]?.let { id -> userList.first { it.id == id } } ?: fail("凭证无效或已使用，请重新验证")
        optUser(r)?.let { if (it != u) fail("凭证与当前账号不符") }
        if (pw.length < 6) fail("密码长度不能少于6位")
        certificates -= cert
        u.password = pw
        ok()
    }
    on("/api/UserCenter/GetPhoneCheckCode") { r -> val u = r.user(); sendCode("change phone", newPhone(r, u)); ok("msg" to "验证码已发送") }
    on("/api/UserCenter/UpdateUserContact") { r ->
        val u = r.user()
        val p = newPhone(r, u)
        if (r.str("password") != u.password) fail("登录密码错误")
        useCode("change phone", p, r.str("checkcode"))
        u.phone = p
        ok()
    }
    on("/api/UserCenter/GetUser") { r ->
        val u = r.user()
        val os = orders[u.id].orEmpty()
        ok("UserId" to u.id, "UserName" to u.phone, "CellPhone" to u.phone, "Nick" to u.nick, "Photo" to photoUrl(u),
            "AllOrders" to os.size, "TotalAmount" to round2(os.filter { it.status in PAID }.sumOf { it.total }),
            "WaitingForPay" to os.count { it.status == 1 }, "WaitingForRecieve" to os.count { it.status == 3 })
    }
    on("/api/UserCenter/SaveUserInfo") { r ->
        val u = r.user()
        r["nick"]?.trim()?.takeIf { it.isNotEmpty() }?.let { u.nick = it }
        // Keep the old avatar when the upload is empty or not Base64 (the app sometimes sends nothing usable).
        r["photo"]?.trim()?.takeIf { it.startsWith("http") || decodeImage(it) != null }?.let { u.photo = it }
        ok()
    }

    // ---------- content ----------
    for ((path, html) in listOf("/api/home/GetAboutUs" to ABOUT_US, "/api/Register/GetPrivacyAgreement" to PRIVACY_POLICY,
        "/api/Register/GetUserAgreement" to USER_AGREEMENT)) on(path) { ok("msg" to html, "Content" to html, "data" to html) }
    on("/api/UserCenter/GetServiceTel") { ok("msg" to SERVICE_TEL) }
    on("/api/UserCenter/GetServiceArticle") {
        ok("List" to c.articles.mapIndexed { i, (t, body) -> obj("Id" to i + 1, "Title" to t, "Content" to body) })
    }
    on("/api/UserCenter/GetNotice") { r ->
        ok("List" to page(r, c.notices).map { obj("Id" to it.id, "Titile" to it.title, "Content" to it.content, "AddDate" to it.date) },
            "Total" to c.notices.size)
    }
    on("/api/Home/GetAppGuidePages") { ok("data" to emptyList<Any>()) }

    // ---------- catalogue ----------
    fun category(n: Node): JSONObject = obj("Id" to n.id, "Name" to n.name, "Depth" to n.depth, "DisplaySequence" to n.id,
        "Image" to img("c${n.id}.png"), "SubCategories" to n.children.map(::category))
    fun item(pic: String, title: String, linkType: Int, link: String) =
        obj("pic" to img(pic), "showtitle" to title, "title" to title, "link" to link, "linkType" to linkType, "pc_link" to "", "picHeight" to 0)
    fun module(id: Int, type: Int, vararg items: JSONObject) = obj("id" to "m$id", "type" to type, "sort" to id, "draggable" to false,
        "dom_conitem" to "", "dom_ctrl" to "", "ue" to "",
        "content" to obj("dataset" to items.toList(), "layout" to "", "margin" to 0, "showType" to 0, "space" to 0))
    fun product(r: Req, k: String) = c.product(r.int(k)) ?: fail("商品不存在或已下架")
    fun options(list: List<Option>) = list.map { obj("SkuId" to it.id, "skuId" to it.id, "Value" to it.value, "value" to it.value) }
    fun Product.text() = "$name ${c.brand(brandId)?.name} ${c.categoryById.getValue(categoryId).path.joinToString(" ") { it.name }}".lowercase()

    on("/api/Category/GetCategories") { ok("Category" to c.categories.map(::category)) }
    on("/api/Category/GetTypes") { ok("Types" to emptyList<Any>()) }
    on("/api/Category/GetCategoriesByTypeId") { r -> r.int("typeid"); ok("Category" to emptyList<Any>()) }
    on("/api/Category/GetBrands") {
        ok("Brands" to c.brands.map { obj("Id" to it.id, "Name" to it.name, "Logo" to "Storage/Brand/${it.id}.png", "IsRecommend" to it.recommend, "DisplaySequence" to it.id) })
    }
    on("/api/Home/GetIndexData") {
        ok("LModules" to listOf(
            module(1, 9, item("banner1.png", "华为 Mate 60", 1, "/product/detail/7"), item("banner2.png", "电动工具节", 8, "11"),
                item("banner3.png", "关于我们", 8, "${baseUrl}about.html")),
            module(2, 8, item("icon111.png", "电钻", 8, "111"), item("icon112.png", "电锤", 8, "112"), item("icon121.png", "扳手", 8, "121"),
                item("icon211.png", "手机", 8, "211"), item("icon212.png", "耳机", 8, "212"), item("icon221.png", "笔记本", 8, "221"),
                item("icon_all.png", "全部分类", 26, ""), item("icon_tel.png", "客服热线", 23, SERVICE_TEL)),
            module(3, 21, item("ad3.png", "东成电锤", 1, "/product/detail/3"), item("ad8.png", "小米14", 1, "/product/detail/8"),
                item("ad11.png", "联想小新", 1, "/product/detail/11"), item("ad15.png", "李宁跑鞋", 1, "/product/detail/15"),
                item("ad_about.png", "关于我们", 8, "${baseUrl}about.html")),
        ), "PModules" to emptyList<Any>(), "page" to obj())
    }
    on("/api/Home/GetIndexProductData") {
        ok("data" to c.products.sortedByDescending { it.sales }.take(10).map {
            obj("ProductId" to it.id, "ProductName" to it.name, "SalePrice" to money(it.price), "MarketPrice" to money(it.marketPrice), "ThumbnailUrl160" to img("p${it.id}_160.png"))
        })
    }
    // keywords AND exp_keywords ("search within results") must all match name/brand/category; orderkey 1 default,
    // 2 sales, 3 price (ordertype 1 asc / 2 desc), 4 comments (= sales here), 5 newest.
    on("/api/search/GetSearchProducts") { r ->
        val kw = words(r["keywords"]) + words(r["exp_keywords"])
        val cid = r.int("cid", 0)
        val bid = r.int("b_id", 0)
        val found = c.products.filter { p ->
            kw.all { p.text().contains(it) } && (bid <= 0 || p.brandId == bid) &&
                (cid <= 0 || c.categoryById.getValue(p.categoryId).path.any { it.id == cid })
        }
        val sorted = when (r.int("orderkey", 1)) {
            2, 4 -> found.sortedByDescending { it.sales }
            3 -> if (r.int("ordertype", 1) == 2) found.sortedByDescending { it.price } else found.sortedBy { it.price }
            5 -> found.sortedByDescending { it.id }
            else -> found
        }
        ok("Product" to page(r, sorted).map { p ->
            obj("ProductId" to p.id, "ProductName" to p.name, "ShopName" to c.shop(p.shopId).name, "SalePrice" to p.price, "MarketPrice" to p.marketPrice,
                "SaleCounts" to p.sales, "ImagePath" to img("p${p.id}.png"), "ThumbnailUrl160" to img("p${p.id}_160.png"))
        }, "Total" to found.size)
    }
    on("/api/product/GetProductDetail/id") { r ->
        val p = product(r, "id")
        val b = c.brand(p.brandId)!!
        val s = c.shop(p.shopId)
        val images = (1..3).map { img("p${p.id}_$it.png") }
        ok("Product" to obj("ProductId" to p.id, "ProductName" to p.name, "ShortDescription" to p.shortDescription,
                "ProductDescription" to "<p>${p.name}：${p.shortDescription}</p>" + images.joinToString("") { "<p><img src=\"$it\" style=\"width:100%\"/></p>" },
                "ImagePath" to images, "ThumbnailPath" to images.map { it.replace(".png", "_160.png") }, "MinSalePrice" to p.price,
                "MarketPrice" to p.marketPrice, "MeasureUnit" to p.unit, "SaleCounts" to p.sales, "AuditStatus" to 1, "MinMath" to 1, "NicePercent" to 100,
                "ProductSaleStatus" to 1, "IsSaleCountOnOff" to true, "LimitBuyPriceInterval" to "", "VideoPath" to "",
                *fill(0, "CommentCount", "Consultations", "Favorites", "LimitBuyPrice"), *fill(false, "IsFavorite", "IsOnLimitBuy", "IsOpenLadder")),
            "Brand" to obj("BrandId" to b.id, "BrandName" to b.name, "BrandDescription" to b.description, "BrandLogo" to "Storage/Brand/${b.id}.png"),
            "Shop" to obj("Id" to s.id, "Name" to s.name, "Address" to "广东 深圳", "CompanyName" to s.name, "Phone" to SERVICE_TEL, "IsFavorite" to false,
                "ProductNum" to c.products.count { it.shopId == s.id }, *fill(0, "VShopId", "CouponCount", "FavoriteShopCount", "FreeFreight"),
                *fill(5, "ComprehensiveMark", "PackMark", "ProductAndDescription", "ProductMark", "SellerDeliverySpeed", "SellerServiceAttitude", "ServiceMark")),
            "Color" to options(p.colors), "Size" to options(p.sizes), "Version" to options(p.versions),
            "ColorAlias" to "颜色", "SizeAlias" to p.sizeAlias, "VersionAlias" to "版本", "ProductAddress" to "广东 深圳", "Title" to p.name,
            "ProductAttribute" to listOf(obj("Name" to "品牌", "AttrValues" to listOf(obj("Name" to b.name))),
                obj("Name" to "计量单位", "AttrValues" to listOf(obj("Name" to p.unit)))),
            "SaleCounts" to p.sales, "FreightStr" to "免运费", "NowTime" to time(), "LoadShowPrice" to money(p.price), "ProductSaleCountOnOff" to true,
            "CashDepositsServer" to obj("CanSelfTake" to false, "IsCustomerSecurity" to true, "IsSevenDayNoReasonReturn" to true, "IsTimelyShip" to true),
            *fill(0, "MaxSaleCount", "ProductType", "ActiveId", "ActiveStatus", "BonusCount", "BonusGrantPrice", "BonusRandomAmountEnd", "BonusRandomAmountStart",
                "CountDownStatus", "Second"),
            *fill(false, "IsOpenStore", "IsFavoriteShop", "IsFightGroupActive", "IsOnLimitBuy"), *fill("", "StartDate", "EndDate", "SendTime", "VShopLog", "VideoPath"),
            "CustomerServices" to emptyList<Any>(), "LadderPrices" to emptyList<Any>(), "VirtualProductItemModels" to emptyList<Any>(),
            "VirtualProductInfo" to obj(), "fullDiscount" to obj(), "userId" to (optUser(r)?.id ?: 0))
    }
    on("/api/product/GetSKUInfo") { r ->
        val p = product(r, "productid")
        val cart = optUser(r)?.let { carts[it.id] }.orEmpty()
        ok("SkuArray" to c.skusOf(p).map { s ->
            obj("SkuId" to s.id, "Price" to s.price, "Stock" to s.stock, "cartCount" to cart.filter { it.skuId == s.id }.sumOf { it.count })
        })
    }

    // ---------- cart ----------
    fun sku(id: String) = c.skus[id.trim()] ?: fail("商品规格不存在")
    fun cartList(u: User) = carts.getOrPut(u.id) { mutableListOf() }
    fun cartLine(i: CartItem): JSONObject {
        val s = sku(i.skuId)
        val p = s.product
        val shop = c.shop(p.shopId)
        return obj("CartItemId" to i.id.toString(), "SkuId" to s.id, "Id" to p.id.toString(), "Name" to p.name, "ImgUrl" to img("p${p.id}.png"),
            "Price" to money(s.price), "Count" to i.count.toString(), "ShopId" to shop.id.toString(), "ShopName" to shop.name,
            "ShopLogo" to img("shop${shop.id}.png"), "Color" to s.color?.value.orEmpty(), "ColorAlias" to "颜色", "Size" to s.size?.value.orEmpty(),
            "SizeAlias" to p.sizeAlias, "Version" to s.version?.value.orEmpty(), "VersionAlias" to "版本", "Status" to 0, "ProductStatus" to 1,
            "Stock" to s.stock, "AddTime" to i.addTime, "IsShopBranch" to false, "ShopBranchId" to 0, "ShopBranchName" to "", "ShopBranchLogo" to "",
            "Url" to "", "VShopId" to "0")
    }
    on("/api/Cart/GetCartProduct") { r ->
        val groups = cartList(r.user()).groupBy { sku(it.skuId).product.shopId }.values.map { it.map(::cartLine) }
        ok("Shop" to groups, "ShopBranch" to emptyList<Any>())
    }
    on("/api/Cart/PostAddProductToCart") { r ->
        val u = r.user()
        val s = sku(r.str("skuid"))
        val n = r.int("count")
        if (n < 1) fail("数量不能小于1")
        val line = cartList(u).firstOrNull { it.skuId == s.id }
        if ((line?.count ?: 0) + n > s.stock) fail("库存不足")
        if (line != null) line.count += n else cartList(u) += CartItem(nextCartId++, s.id, n, time())
        ok()
    }
    // jsonstr = {"userkey":"..","skuids":[{"skuid":"..","count":"3"}]} with absolute counts.
    on("/api/Cart/PostUpdateCartItem") { r ->
        val json = runCatching { JSON.parseObject(r.str("jsonstr")) }.getOrNull() ?: fail("参数格式错误")
        val u = userByKey(json.getString("userkey").orEmpty())
        val items = json.getJSONArray("skuids") ?: throw ApiError(14, "缺少必选参数：skuids")
        for (i in items.indices) {
            val o = items.getJSONObject(i)
            val s = sku(o.getString("skuid").orEmpty())
            val n = o.getString("count")?.trim()?.toIntOrNull() ?: fail("数量格式错误")
            val line = cartList(u).firstOrNull { it.skuId == s.id } ?: fail("购物车中没有该商品")
            if (n < 1) fail("数量不能小于1")
            if (n > s.stock) fail("库存不足")
            line.count = n
        }
        ok()
    }
    on("/api/Cart/PostDeleteCartProduct") { r ->
        val u = r.user()
        val skus = ids(r.str("skuids")).toSet()
        if (!cartList(u).removeAll { it.skuId in skus }) fail("购物车中没有该商品")
        ok()
    }

    // ---------- addresses ----------
    fun region(n: Node): JSONObject = obj("id" to n.id, "name" to n.name).apply {
        listOf("city", "area", "country").getOrNull(n.depth - 1)?.let { put(it, n.children.map(::region)) }
    }
    fun addrJson(a: Address): JSONObject {
        val path = c.regionById.getValue(a.regionId).path
        return obj("Id" to a.id, "UserId" to a.userId, "ShipTo" to a.shipTo, "Phone" to a.phone, "RegionId" to a.regionId,
            "RegionFullName" to path.joinToString(" ") { it.name }, "RegionIdPath" to path.joinToString(",") { it.id.toString() },
            "Address" to a.address, "IsDefault" to a.isDefault, "CanDelive" to true, "AddressDetail" to "", "Latitude" to 0.0, "Longitude" to 0.0,
            "ModifiedColumns" to emptyList<Any>(), *fill(false, "EnableLazyLoad", "IgnoreReference", "IsQuick", "NeedUpdate"), *fill(0, "IsNeedUpdate", "shopBranchId"))
    }
    fun addrList(u: User) = addresses.getOrPut(u.id) { mutableListOf() }
    fun addr(u: User, id: String) = addrList(u).firstOrNull { it.id.toString() == id.trim() } ?: fail("收货地址不存在")
    fun addrInput(r: Req): Address {
        val a = Address(0, 0, r.str("shipto").trim(), r.str("phone").trim(), r.int("regionid"), r.str("address").trim())
        if (c.regionById[a.regionId]?.depth != 4) fail("请选择所在地区")
        if (a.shipTo.isEmpty()) fail("请填写收货人姓名")
        if (!isMobile(a.phone)) fail("请填写正确的手机号码")
        if (a.address.isEmpty()) fail("请填写详细地址")
        return a
    }

    on("/api/ShippingAddress/GetAll") { ok("data" to c.regions.map(::region)) }
    on("/api/ShippingAddress/GetShippingAddressList") { r ->
        val list = addrList(r.user()).sortedByDescending { it.isDefault }.map(::addrJson)
        ok("IsOpenStore" to 0, "ShippingAddress" to obj("CanDeliveAddressList" to list, "CanNotDeliveAddressList" to emptyList<Any>()))
    }
    on("/api/ShippingAddress/GetShippingAddress") { r -> val u = r.user(); ok("ShippingAddress" to addrJson(addr(u, r.str("id")))) }
    on("/api/ShippingAddress/GetDefaultAddress") { r -> ok("DefaultAddress" to addrList(r.user()).firstOrNull { it.isDefault }?.let(::addrJson)) }
    on("/api/ShippingAddress/PostAddShippingAddress") { r ->
        val list = addrList(r.user())
        val a = addrInput(r).copy(id = nextAddressId++, userId = r.user().id, isDefault = list.isEmpty())
        list += a
        ok("Id" to a.id)
    }
    on("/api/ShippingAddress/PostEditShippingAddress") { r ->
        val a = addr(r.user(), r.str("id"))
        val t = addrInput(r)
        a.shipTo = t.shipTo; a.phone = t.phone; a.regionId = t.regionId; a.address = t.address
        ok()
    }
    on("/api/ShippingAddress/PostDeleteShippingAddress") { r ->
        val list = addrList(r.user())
        val a = addr(r.user(), r.str("id"))
        list.removeAll { it.id == a.id }
        if (a.isDefault) list.firstOrNull()?.isDefault = true
        ok()
    }
    on("/api/ShippingAddress/PostSetDefaultAddress") { r ->
        val a = addr(r.user(), r.str("addid"))
        addrList(r.user()).forEach { it.isDefault = it.id == a.id }
        ok()
    }

    // ---------- orders ----------
    fun shopNames(o: Order) = o.items.map { c.shop(it.sku.product.shopId).name }.distinct().joinToString("、")
    fun userOrder(u: User, id: Long) = orders[u.id]?.firstOrNull { it.id == id } ?: fail("订单不存在")
    fun createOrder(u: User, r: Req, lines: List<Pair<Sku, Int>>): Order {
        if (lines.isEmpty()) fail("请选择要购买的商品")
        if (lines.any { it.second < 1 }) fail("购买数量不正确")
        lines.groupBy({ it.first }, { it.second }).forEach { (s, n) -> if (n.sum() > s.stock) fail("${s.product.name} 库存不足") }
        val aid = r.long("recieveaddressid")
        val a = addrList(u).firstOrNull { it.id.toLong() == aid } ?: fail(if (aid <= 0) "请选择收货地址" else "收货地址不存在")
        lines.forEach { (s, n) -> s.stock -= n }
        val region = c.regionById.getValue(a.regionId).path.joinToString(" ") { it.name }
        val o = Order(nextOrderId++, u.id, lines.map { (s, n) -> OrderItem(s, n, s.price) }, a.shipTo, a.phone, "$region ${a.address}",
            r["orderremarks"].orEmpty(), time())
        orders.getOrPut(u.id) { mutableListOf() } += o
        return o
    }
    fun orderJson(o: Order) = obj("id" to o.id, "orderStatus" to o.status, "status" to STATUS[o.status], "orderTotalAmount" to money(o.total),
        "shopname" to shopNames(o), "productCount" to o.items.sumOf { it.count }, "OrderDate" to o.date,
        "itemInfo" to o.items.map { i ->
            val s = i.sku
            val p = s.product
            obj("productId" to p.id, "productName" to p.name, "image" to img("p${p.id}.png"), "price" to i.price, "count" to i.count, "SkuId" to s.id,
                "color" to s.color?.value, "size" to s.size?.value, "version" to s.version?.value, "ColorAlias" to "颜色", "SizeAlias" to p.sizeAlias,
                "VersionAlias" to "版本", "Unit" to p.unit, "EnabledRefundAmount" to 0.0, "OrderRefundId" to 0, "RefundStats" to 0)
        },
        "IsPay" to if (o.status in PAID) 1 else 0, "PaymentType" to o.paymentType, "HasExpressStatus" to o.expressNum.isNotEmpty(),
        "EnabledRefundAmount" to 0.0, "orderTypeName" to "普通订单", *fill(false, "CanRefund", "HasAppendComment"), *fill("", "ShopBranchName", "pickupCode"),
        *fill(0, "PaymentTypeValue", "IsVirtual", "OrderRefundId", "RefundStats", "ShopBranchId", "commentCount", "orderType", "vshopId"))

    on("/api/Order/PostSubmitOrderByCart") { r ->
        val u = r.user()
        val cart = cartList(u)
        val items = ids(r.str("cartitemids")).map { id -> cart.firstOrNull { it.id.toString() == id } ?: fail("购物车商品不存在，请刷新后重试") }
        val o = createOrder(u, r, items.map { sku(it.skuId) to it.count })
        cart.removeAll { it in items }
        ok("OrderIds" to listOf(o.id))
    }
    on("/api/Order/PostSubmitOrder") { r ->
        val u = r.user()
        val skus = r.str("skuids").split(",").map { it.trim() }.filter { it.isNotEmpty() }.map(::sku)
        val counts = r.str("counts").split(",").map { it.trim().toIntOrNull() ?: fail("购买数量不正确") }
        if (skus.size != counts.size) fail("商品与数量不匹配")
        ok("OrderIds" to listOf(createOrder(u, r, skus.zip(counts)).id))
    }
    // orderstatus: 0 all, otherwise the status value (tabs 1 待付款, 2 待发货, 3 待收货, 4 已取消; 5 已完成); newest first.
    on("/api/MemberOrder/GetOrders") { r ->
        val all = orders[r.user().id].orEmpty().sortedByDescending { it.id }
        val st = r.int("orderstatus", 0)
        ok("AllOrderCounts" to all.size, "WaitingForPay" to all.count { it.status == 1 }, "WaitingForRecieve" to all.count { it.status == 3 },
            "WaitingForComments" to all.count { it.status == 5 }, "Orders" to page(r, all.filter { st == 0 || it.status == st }).map(::orderJson))
    }
    on("/api/MemberOrder/GetOrderDetail") { r ->
        val o = userOrder(r.user(), r.long("id"))
        ok("Order" to obj("Id" to o.id, "orderStatus" to o.status, "Status" to STATUS[o.status], "ShipTo" to o.shipTo, "Phone" to o.phone,
                "Address" to o.address, "ShopName" to shopNames(o), "OrderDate" to o.date, "ProductTotalAmount" to o.total, "OrderTotalAmount" to o.total,
                "Freight" to 0.0, "PaymentType" to o.paymentType, "OrderRemarks" to o.remark, "ExpressCompanyName" to o.expressCompany,
                "ShipOrderNumber" to o.expressNum),
            // The detail row prints "已选：ColorAlias、SizeAlias、VersionAlias", so these carry the chosen values.
            "OrderItem" to o.items.map { i ->
                val s = i.sku
                obj("ProductId" to s.product.id, "ProductName" to s.product.name, "SkuId" to s.id, "ColorAlias" to s.color?.value.orEmpty(),
                    "SizeAlias" to s.size?.value.orEmpty(), "VersionAlias" to s.version?.value.orEmpty(), "Price" to i.price, "Count" to i.count,
                    "ProductImage" to img("p${s.product.id}.png"))
            })
    }
    on("/api/MemberOrder/PostCloseOrder") { r ->
        val o = userOrder(r.user(), r.long("orderid"))
        if (o.status != 1) fail("只有待付款的订单可以取消")
        o.status = 4
        o.items.forEach { it.sku.stock += it.count }
        ok()
    }
    on("/api/MemberOrder/PostConfirmOrder") { r ->
        val o = userOrder(r.user(), r.long("orderid"))
        if (o.status != 3) fail("只有待收货的订单可以确认收货")
        o.status = 5
        o.traces.add(0, time() to "快件已取走，已签收，感谢使用${o.expressCompany}")
        ok()
    }
    on("/api/MemberOrder/GetExpressInfo") { r ->
        val o = userOrder(r.user(), r.long("orderid"))
        if (o.expressNum.isEmpty()) fail("订单尚未发货")
        ok("ExpressCompanyName" to o.expressCompany, "ExpressNum" to o.expressNum,
            "Comment" to obj("data" to o.traces.map { (t, text) -> obj("time" to t, "content" to text) }))
    }

    // ---------- payment (parameters only; payment itself is confirmed by markPaid) ----------
    fun alipay(no: String, total: String, subject: String): String {
        val biz = JSON.toJSONString(linkedMapOf("out_trade_no" to no, "total_amount" to total, "subject" to subject,
            "product_code" to "QUICK_MSECURITY_PAY", "timeout_express" to "30m"))
        val p = linkedMapOf("app_id" to "YOUR_ALIPAY_APP_ID", "biz_content" to biz, "charset" to "utf-8", "method" to "alipay.trade.app.pay",
            "notify_url" to "${baseUrl}api/Payment/Notify", "sign_type" to "RSA2", "timestamp" to time(), "version" to "1.0")
        // Alipay checks sign_type RSA2 as an RSA signature over SHA-256 made with the merchant's
        // private key; this stub puts an MD5 hex of the unencoded parameters here instead, so the
        // result only has the shape of an Alipay order string.
        p["sign"] = md5(p.entries.joinToString("&") { "${it.key}=${it.value}" })
        return p.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
    }
    fun wechat(no: String): String {
        val p = sortedMapOf("appid" to "YOUR_WECHAT_APP_ID", "partnerid" to "1900000109", "prepayid" to "wx" + md5("$no:${System.nanoTime()}").take(28).lowercase(),
            "package" to "Sign=WXPay", "noncestr" to md5(random.nextLong().toString()).take(16), "timestamp" to (System.currentTimeMillis() / 1000).toString())
        p["sign"] = md5(p.entries.joinToString("&") { "${it.key}=${it.value}" } + "&key=YOUR_WECHAT_API_KEY")
        return JSON.toJSONString(p)
    }
    on("/api/Payment/GetEnablePaymentList") { r -> r.user(); ok("data" to PAY_TYPES.map { (id, n) -> obj("id" to id, "name" to n) }) }
    on("/api/Payment/GetPaymentList") { r ->
        val u = r.user()
        val typeId = r.str("typeid").trim()
        val name = PAY_TYPES.firstOrNull { it.first == typeId }?.second ?: fail("不支持的支付方式")
        val os = ids(r.str("orderids")).map { userOrder(u, it.toLongOrNull() ?: fail("订单不存在")) }
        if (os.isEmpty()) fail("订单不存在")
        os.firstOrNull { it.status != 1 }?.let { fail("订单${it.id}不是待付款状态") }
        os.forEach { it.payMethod = name }
        val no = os.joinToString("_") { it.id.toString() }
        val url = if (name == "微信支付") wechat(no) else alipay(no, money(os.sumOf { it.total }), os.first().items.first().sku.product.name)
        ok("data" to listOf(obj("id" to typeId, "name" to name, "url" to url)))
    }
    return m
}
