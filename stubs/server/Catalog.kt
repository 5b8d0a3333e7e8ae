// Stand-in for the shop backend (not available here): a small working in-memory server for the app's Service.kt API, used by tests and local runs.
package shopstub

/** A node of a static tree (regions: province/city/district/street; categories: 3 levels). */
class Node(val id: Int, val name: String, val parent: Node?) {
    val children = mutableListOf<Node>()
    val path: List<Node> get() = (parent?.path ?: emptyList()) + this
    val depth: Int get() = path.size
}

/** Builds a forest from lines "id name/id name/..." (one root-to-leaf path per line). */
fun tree(spec: String): List<Node> {
    val roots = mutableListOf<Node>()
    val byId = HashMap<Int, Node>()
    for (line in spec.trim().lines()) {
        var parent: Node? = null
        for (seg in line.trim().split("/")) {
            val (id, name) = seg.trim().split(" ", limit = 2)
            val p = parent
            parent = byId.getOrPut(id.toInt()) { Node(id.toInt(), name, p).also { (p?.children ?: roots).add(it) } }
        }
    }
    return roots
}

fun List<Node>.flatten(): List<Node> = flatMap { listOf(it) + it.children.flatten() }

data class Brand(val id: Int, val name: String, val recommend: Boolean, val description: String)
data class Shop(val id: Int, val name: String)
/** One value of a colour/size/version dimension; `id` is unique within that dimension of its product. */
data class Option(val id: Int, val value: String)

data class Product(
    val id: Int, val name: String, val categoryId: Int, val brandId: Int, val shopId: Int,
    val price: Double, val sales: Int, val unit: String, val shortDescription: String,
    val colors: List<Option>, val sizes: List<Option>, val versions: List<Option>, val sizeAlias: String,
) {
    val marketPrice get() = Math.round(price * 1.2).toDouble()
}

/** SKU id "productId_colorId_sizeId_versionId", 0 for a dimension the product does not have. */
data class Sku(val id: String, val product: Product, val color: Option?, val size: Option?, val version: Option?, val price: Double, var stock: Int)

data class Notice(val id: Int, val title: String, val content: String, val date: String)

/** The static seed catalogue; one instance per server because stock changes. */
class Catalog {
    val regions = tree(
        """
        440000 广东省/440300 深圳市/440305 南山区/440305001 粤海街道
        440000 广东省/440300 深圳市/440305 南山区/440305002 南头街道
        440000 广东省/440300 深圳市/440304 福田区/440304001 华富街道
        440000 广东省/440100 广州市/440106 天河区/440106001 石牌街道
        440000 广东省/440100 广州市/440104 越秀区/440104001 北京街道
        110000 北京市/110100 北京市/110105 朝阳区/110105001 建外街道
        110000 北京市/110100 北京市/110105 朝阳区/110105002 望京街道
        110000 北京市/110100 北京市/110108 海淀区/110108001 中关村街道
        """
    )
    val categories = tree(
        """
        1 五金工具/11 电动工具/111 电钻
        1 五金工具/11 电动工具/112 电锤
        1 五金工具/11 电动工具/113 角磨机
        1 五金工具/12 手动工具/121 扳手
        1 五金工具/12 手动工具/122 螺丝刀
        2 数码家电/21 手机通讯/211 手机
        2 数码家电/21 手机通讯/212 耳机
        2 数码家电/22 电脑办公/221 笔记本
        2 数码家电/22 电脑办公/222 键鼠外设
        3 服装鞋帽/31 男装/311 T恤
        3 服装鞋帽/31 男装/312 夹克
        3 服装鞋帽/32 鞋靴/321 运动鞋
        """
    )
    val regionById = regions.flatten().associateBy { it.id }
    val categoryById = categories.flatten().associateBy { it.id }

    val brands = listOf(
        Brand(1, "东成", true, "专业电动工具品牌"), Brand(2, "博世", true, "德国工业与家用电动工具"),
        Brand(3, "华为", true, "智能终端与通信设备"), Brand(4, "小米", false, "为发烧而生的智能硬件"),
        Brand(5, "联想", false, "个人电脑与办公设备"), Brand(6, "李宁", false, "专业运动装备"),
        Brand(7, "世达", false, "专业手动工具"),
    )
    val shops = listOf(Shop(1, "自营旗舰店"), Shop(2, "数码专营店"), Shop(3, "运动服饰专营店"))

    val products = listOf(
        p(1, "东成充电式电钻 DCJZ10-10", 111, 1, 1, 299.0, 1520, "台", "12V锂电 双速调节", "红色,黑色", "单电池,双电池", "标准版,套装版"),
        p(2, "博世冲击钻 GSB 600", 111, 2, 1, 399.0, 860, "台", "600W 冲击/平钻两用", "蓝色", "", "标准版,专业版"),
        p(3, "东成电锤 Z1C-FF02-28", 112, 1, 1, 980.0, 430, "台", "960W 三功能电锤", "红色,蓝色", "28mm,32mm", ""),
        p(4, "博世角磨机 GWS 700", 113, 2, 1, 269.0, 990, "台", "700W 100mm 砂轮", "蓝色,绿色", "", ""),
        p(5, "世达扳手套装", 121, 7, 1, 159.0, 2100, "套", "铬钒钢 开口梅花两用", "", "8件套,12件套,16件套", "", "套装"),
        p(6, "世达螺丝刀组合", 122, 7, 1, 89.0, 3050, "套", "磁性批头 防滑手柄", "", "", "基础款,精密款"),
        p(7, "华为 Mate 60", 211, 3, 2, 5999.0, 5200, "台", "卫星通话 超可靠玄武架构", "雅川青,白沙银,南糯紫", "12GB+256GB,12GB+512GB", "标准版,典藏版", "存储"),
        p(8, "小米14 手机", 211, 4, 2, 3999.0, 6100, "台", "徕卡光学 骁龙8 Gen3", "黑色,白色", "12GB+256GB,16GB+512GB", "", "存储"),
        p(9, "华为 FreeBuds 5", 212, 3, 2, 999.0, 1800, "副", "水滴设计 主动降噪", "冰霜银,陶瓷白", "", ""),
        p(10, "小米蓝牙耳机 Air 2", 212, 4, 2, 199.0, 4200, "副", "半入耳 通透音质", "白色", "", ""),
        p(11, "联想小新 Pro 16", 221, 5, 2, 5499.0, 760, "台", "2.5K 120Hz 高性能轻薄本", "灰色", "16GB+512GB,32GB+1TB", "标准版,高性能版", "配置"),
        p(12, "联想无线键鼠套装", 222, 5, 2, 129.0, 2500, "套", "2.4G 无线 静音按键", "黑色,白色", "", ""),
        p(13, "李宁纯棉短袖T恤", 311, 6, 3, 79.0, 8800, "件", "100%纯棉 透气舒适", "白色,黑色,灰色", "S,M,L,XL", "", "尺码"),
        p(14, "李宁防风夹克", 312, 6, 3, 299.0, 1300, "件", "防风防泼水 轻薄", "黑色,藏青", "M,L,XL", "", "尺码"),
        p(15, "李宁跑步鞋 赤兔6", 321, 6, 3, 399.0, 3900, "双", "轻量竞速 回弹中底", "白色,黑红", "40,41,42,43", "", "尺码"),
        p(16, "小米移动电源 20000mAh", 222, 4, 2, 129.0, 5600, "个", "双向快充 大容量", "", "", ""),
    )

    /** All SKUs by id; the last SKU of product 15 ("15_2_4_0") starts out of stock. */
    val skus: Map<String, Sku> = products.flatMap { p ->
        val list = mutableListOf<Sku>()
        for ((ci, c) in p.colors.orNone().withIndex()) for ((si, s) in p.sizes.orNone().withIndex())
            for ((vi, v) in p.versions.orNone().withIndex()) {
                val price = Math.round(p.price * (1 + 0.1 * si + 0.2 * vi)).toDouble()
                list += Sku("${p.id}_${c?.id ?: 0}_${s?.id ?: 0}_${v?.id ?: 0}", p, c, s, v, price, 20 + (p.id * 7 + ci * 3 + si * 5 + vi * 11) % 60)
            }
        if (p.id == 15) list.last().stock = 0
        list
    }.associateBy { it.id }

    val notices = (1..12).map { i ->
        val t = listOf("系统升级通知", "新品上架", "会员日活动", "物流时效调整", "618大促预告", "安全提醒")[(i - 1) % 6]
        Notice(i, "$t（第${i}期）", "<p>$t：这是第${i}条公告的正文内容。</p>", "2024-05-%02d 10:00:00".format(i))
    }.reversed()

    val articles = listOf(
        "配送说明" to "<p>订单付款后48小时内发货，默认顺丰速运配送。</p>",
        "售后服务" to "<p>支持七天无理由退货，质量问题免费换新。</p>",
        "支付方式" to "<p>支持支付宝支付和微信支付。</p>",
        "发票说明" to "<p>如需发票请联系客服开具电子发票。</p>",
    )

    fun product(id: Int) = products.firstOrNull { it.id == id }
    fun brand(id: Int) = brands.firstOrNull { it.id == id }
    fun shop(id: Int) = shops.first { it.id == id }
    fun skusOf(p: Product) = skus.values.filter { it.product == p }

    private fun List<Option>.orNone(): List<Option?> = ifEmpty { listOf(null) }

    private fun p(
        id: Int, name: String, cid: Int, brand: Int, shop: Int, price: Double, sales: Int, unit: String, short: String,
        colors: String, sizes: String, versions: String, sizeAlias: String = "规格",
    ) = Product(id, name, cid, brand, shop, price, sales, unit, short, opts(colors), opts(sizes), opts(versions), sizeAlias)

    private fun opts(s: String) = if (s.isEmpty()) emptyList() else s.split(",").mapIndexed { i, v -> Option(i + 1, v) }
}

const val SERVICE_TEL = "400-800-8888"
const val ABOUT_US = "<h3>关于我们</h3><p>本商城致力于为用户提供正品保障、极速配送的一站式购物服务。</p>"
const val USER_AGREEMENT = "<h3>用户协议</h3><p>欢迎使用本商城。注册即表示您同意遵守本协议及相关规则，妥善保管账号和密码。</p>"
const val PRIVACY_POLICY = "<h3>隐私政策</h3><p>我们仅在提供服务所必需的范围内收集您的手机号、收货地址等信息，并严格保护您的个人隐私。</p>"
