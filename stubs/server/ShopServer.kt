// Stand-in for the shop backend (not available here): a small working in-memory server for the app's Service.kt API, used by tests and local runs.
package shopstub

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.serializer.SerializerFeature
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TreeMap

/** A registered user. [photo] is the last avatar sent to SaveUserInfo (Base64 as sent, or a URL), "" for the default. */
data class User(val id: Int, var phone: String, var password: String, var nick: String, var photo: String = "") {
    /** Long-lived login key, derived from the id and the phone at registration (same seed → same key after a restart). */
    val userKey: String = md5("shopstub-user:$id:$phone").lowercase()
}

data class CartItem(val id: Int, val skuId: String, var count: Int, val addTime: String)

data class Address(val id: Int, val userId: Int, var shipTo: String, var phone: String, var regionId: Int, var address: String, var isDefault: Boolean = false)

data class OrderItem(val sku: Sku, val count: Int, val price: Double)

/** status: 1 unpaid, 2 paid, 3 shipped, 4 cancelled, 5 completed. [traces] are (time, text), newest first. */
data class Order(
    val id: Long, val userId: Int, val items: List<OrderItem>, val shipTo: String, val phone: String,
    val address: String, val remark: String, val date: String, var status: Int = 1,
) {
    var payMethod: String? = null
    var paymentType = "未付款时的默认状态"
    var expressCompany = ""
    var expressNum = ""
    val traces = mutableListOf<Pair<String, String>>()
    val total get() = round2(items.sumOf { it.price * it.count })
}

class ApiError(val code: Int, msg: String) : RuntimeException(msg)

/** Request parameters (query for GET, form body for POST), already URL-decoded. */
class Req(val params: Map<String, String>) {
    operator fun get(k: String) = params[k]
    fun str(k: String) = params[k] ?: throw ApiError(14, "缺少必选参数：$k")
    fun int(k: String, def: Int? = null): Int = long(k, def?.toLong()).toInt()
    fun long(k: String, def: Long? = null): Long =
        params[k]?.let { it.trim().toLongOrNull() ?: throw ApiError(15, "参数格式错误：$k") } ?: def ?: throw ApiError(14, "缺少必选参数：$k")
}

/**
 * The server. Start with `ShopServer().start()`; all state is in memory and public for tests:
 * [users], [carts], [addresses] and [orders] (the last three keyed by user id; see also [cartOf] etc. by phone).
 */
class ShopServer {
    val catalog = Catalog()
    internal val userList = mutableListOf<User>()
    val users: Map<String, User> get() = synchronized(this) { userList.associateBy { it.phone } }
    val carts = mutableMapOf<Int, MutableList<CartItem>>()
    val addresses = mutableMapOf<Int, MutableList<Address>>()
    val orders = mutableMapOf<Int, MutableList<Order>>()

    internal val codes = HashMap<Pair<String, String>, Pair<String, Long>>() // (purpose, phone) -> (code, sent at)
    private val lastCodes = HashMap<String, String>()
    internal val verifiedPhones = mutableSetOf<String>()
    internal val certificates = HashMap<String, Int>() // certificate -> user id
    internal var nextUserId = 1
    internal var nextCartId = 1
    internal var nextAddressId = 1
    internal var nextOrderId = 100001L
    internal val random = SecureRandom()

    private var server: HttpServer? = null
    private val routes = buildRoutes()
    val port: Int get() = server?.address?.port ?: error("server not started")
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun start(port: Int = 0): ShopServer {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** The last SMS check code sent to [phone] (any purpose), or null. */
    fun checkCode(phone: String): String? = synchronized(this) { lastCodes[phone] }

    /** Seeds a user directly (bypassing the SMS registration flow). */
    fun addUser(phone: String, password: String, nick: String = phone): User = synchronized(this) {
        require(userList.none { it.phone == phone }) { "user $phone exists" }
        User(nextUserId++, phone, password, nick).also { userList += it }
    }

    fun cartOf(phone: String): List<CartItem> = users[phone]?.let { carts[it.id] }.orEmpty()
    fun addressesOf(phone: String): List<Address> = users[phone]?.let { addresses[it.id] }.orEmpty()
    fun ordersOf(phone: String): List<Order> = users[phone]?.let { orders[it.id] }.orEmpty()
    fun order(orderId: Long): Order? = synchronized(this) { orders.values.flatten().firstOrNull { it.id == orderId } }

    /** Payment arrived (the app never reports it): 1 → 2. */
    fun markPaid(orderId: Long) = synchronized(this) {
        val o = order(orderId) ?: throw IllegalArgumentException("no order $orderId")
        check(o.status == 1) { "order $orderId has status ${o.status}, not 1" }
        o.status = 2
        o.paymentType = o.payMethod ?: "在线支付"
    }

    /** The shop ships the order: 2 → 3, with an express number and traces. */
    fun ship(orderId: Long) = synchronized(this) {
        val o = order(orderId) ?: throw IllegalArgumentException("no order $orderId")
        check(o.status == 2) { "order $orderId has status ${o.status}, not 2" }
        o.status = 3
        o.expressCompany = "顺丰速运"
        o.expressNum = "SF" + (1000000000L + orderId * 7919 % 9000000000L)
        val t = System.currentTimeMillis()
        o.traces += time(t) to "快件已由投递员派送中，请保持电话畅通"
        o.traces += time(t - 3 * 3600_000) to "快件已到达【${o.address.split(" ").take(3).joinToString("")}营业点】"
        o.traces += time(t - 20 * 3600_000) to "商家已发货，顺丰速运已收件"
    }

    internal fun sendCode(purpose: String, phone: String) {
        val code = (100000 + random.nextInt(900000)).toString()
        codes[purpose to phone] = code to System.currentTimeMillis()
        lastCodes[phone] = code
        println("[shopstub] SMS code for $phone ($purpose): $code")
    }

    /** Consumes a valid code (10 minutes) or fails. */
    internal fun useCode(purpose: String, phone: String, code: String) {
        val e = codes[purpose to phone]
        if (e == null || e.first != code.trim() || System.currentTimeMillis() - e.second > 600_000) fail("验证码错误或已过期")
        codes.remove(purpose to phone)
    }

    internal fun userByKey(key: String?): User =
        if (key == null) throw ApiError(14, "缺少必选参数：userkey")
        else userList.firstOrNull { it.userKey == key } ?: fail("请先登录")

    internal fun Req.user() = userByKey(this["userkey"])
    internal fun userByPhone(phone: String) = userList.firstOrNull { it.phone == phone }
    internal fun img(name: String) = "${baseUrl}img/$name"

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.rawPath.trimEnd('/').lowercase()
            if (path.startsWith("/avatar/")) return serveAvatar(ex, path.substringAfterLast('/'))
            if (path.startsWith("/img/")) return sendImage(ex, decodeImage(PICTURE))
            val route = routes[path] ?: return send(ex, 404, err(5, "不存在的方法名"))
            val post = ex.requestMethod.equals("POST", true)
            val raw = if (post) ex.requestBody.readBytes().toString(Charsets.UTF_8) else ex.requestURI.rawQuery.orEmpty()
            val answer = try {
                val items = items(raw, post)
                checkSign(items)
                synchronized(this) { route(Req(items.associate { (k, v) -> decode(k) to decode(v) })) }
            } catch (e: ApiError) {
                err(e.code, e.message.orEmpty())
            } catch (e: Exception) {
                e.printStackTrace()
                err(18, "系统错误")
            }
            send(ex, 200, answer)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            ex.close()
        }
    }

    /**
     * Raw (name, value) items as SignInterceptor saw them. GET: items with exactly one '='. POST: the interceptor
     * sends values decoded (only '+' escaped), so everything after the first '=' is the value and an item
     * without '=' continues the previous value (a literal '&' typed by the user).
     */
    private fun items(raw: String, post: Boolean): List<Pair<String, String>> {
        val out = mutableListOf<Pair<String, String>>()
        for (item in raw.split("&")) {
            val kv = if (post) item.split("=", limit = 2) else item.split("=")
            if (kv.size == 2) out += kv[0] to kv[1]
            else if (post && out.isNotEmpty()) out[out.lastIndex] = out.last().let { it.first to it.second + "&" + item }
        }
        return out
    }

    /** Verifies `sign` as SignInterceptor computes it: MD5(sorted name+decoded value, then the secret), upper-case hex. */
    private fun checkSign(items: List<Pair<String, String>>) {
        val map = TreeMap<String, String>()
        var sign: String? = null
        for ((k, v) in items) if (k == "sign") sign = decode(v) else map[k] = decode(v)
        if (sign == null) throw ApiError(7, "缺少签名参数")
        val appKey = map["app_key"] ?: throw ApiError(9, "缺少AppKey参数")
        if (appKey != APP_KEY) throw ApiError(10, "非法的AppKey参数")
        if (map["timestamp"] == null) throw ApiError(12, "缺少时间戳参数")
        if (md5(map.entries.joinToString("") { it.key + it.value } + APP_SECRET) != sign) throw ApiError(8, "非法签名")
    }

    private fun serveAvatar(ex: HttpExchange, id: String) {
        sendImage(ex, synchronized(this) { userList.firstOrNull { it.id.toString() == id }?.photo }?.let { decodeImage(it.ifEmpty { DEFAULT_AVATAR }) })
    }

    private fun sendImage(ex: HttpExchange, bytes: ByteArray?) {
        if (bytes == null) send(ex, 404, err(5, "not found"))
        else {
            ex.responseHeaders.add("Content-Type", if (bytes.size > 1 && bytes[0] == 0xFF.toByte()) "image/jpeg" else "image/png")
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.write(bytes)
        }
    }

    private fun send(ex: HttpExchange, status: Int, body: JSONObject) {
        val bytes = JSON.toJSONString(body, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    companion object {
        const val APP_KEY = "YOUR_APP_KEY"
        const val APP_SECRET = "YOUR_APP_SECRET"
    }
}

fun obj(vararg kv: Pair<String, Any?>) = JSONObject(linkedMapOf(*kv))
fun ok(vararg kv: Pair<String, Any?>) = obj("success" to true, "code" to 0, "msg" to "", *kv)
fun err(code: Int, msg: String) = obj("success" to false, "code" to code, "msg" to msg)
/** A business failure: an unmapped code, so the app shows [msg]. */
fun fail(msg: String): Nothing = throw ApiError(100, msg)

fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02X".format(it) }
fun round2(d: Double) = Math.round(d * 100) / 100.0
fun money(d: Double) = "%.2f".format(Locale.ROOT, d)
fun time(millis: Long = System.currentTimeMillis()): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(Date(millis))
fun isMobile(s: String) = Regex("1[3-9]\\d{9}").matches(s)
/** URL-decodes; a '%' not followed by two hex digits stays literal (POST bodies carry raw user text). */
fun decode(s: String): String = URLDecoder.decode(s.replace(Regex("%(?![0-9a-fA-F]{2})"), "%25"), "UTF-8")

/** The avatar of a user who has set none: a 1x1 grey PNG. */
const val DEFAULT_AVATAR = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOYOXMmAAOaAcwPZWQaAAAAAElFTkSuQmCC"
/** Every picture handed out under /img/ (products, banners, icons, shops): a 1x1 light blue PNG. */
const val PICTURE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mOYcOonAARBAlR/tCTnAAAAAElFTkSuQmCC"

/** Bytes of a Base64 image (optionally a data: URI), or null if it is empty or not Base64. */
fun decodeImage(photo: String): ByteArray? =
    try { Base64.getDecoder().decode(photo.substringAfter("base64,").filterNot { it.isWhitespace() }).takeIf { it.isNotEmpty() } } catch (e: IllegalArgumentException) { null }

fun main(args: Array<String>) {
    val server = ShopServer().start(args.getOrNull(0)?.toInt() ?: 8080)
    println("[shopstub] listening on ${server.baseUrl}")
}
