/*
 * Signs outgoing requests by adding a formatted timestamp, the app key and an MD5 signature.
 * intercept gathers the request's parameters together with timestamp and app_key into a TreeMap,
 * which sorts them by name. It joins each name with its URL-decoded value, appends the secret and
 * hashes the text with encode. GET requests keep their URL and gain sign, timestamp and app_key
 * query parameters. Other methods have their body replaced by a rebuilt form body that carries the
 * same signed fields.
 */
package com.example.basekt.base.network

import com.blankj.utilcode.util.TimeUtils
import com.google.gson.Gson
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import java.io.IOException
import java.net.URLDecoder
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.TreeMap

/**
 *
 *    des   :为请求添加时间戳、app_key 和签名参数
 */
class SignInterceptor : Interceptor {

    // 接口分配的 app_key 与签名密钥
    private val key = "YOUR_APP_KEY"
    /**
     * Appended to the sorted name-value text before hashing; it is never added to the request
     * itself.
     */
    private val secret = "YOUR_APP_SECRET"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val timestamp = TimeUtils.millis2String(System.currentTimeMillis())
        if (request.method == "GET") {
            // Takes the query part after "?". With no query the string starts with "&", which
            // yields an empty item that the size check below skips.
            val builder1 = if (request.url.toString().split("?").size > 1) {
                request.url.toString().split("?")[1] + "&timestamp=" + timestamp + "&app_key=" + key
            } else {
                "&timestamp=" + timestamp + "&app_key=" + key
            }
            val sb = StringBuilder()
            val map = TreeMap<String, String>()
            // Example: for ?b=2&a=1 at timestamp T the map order is a, app_key, b, timestamp, so
            // the signed text is "a1" + "app_key" + key + "b2" + "timestamp" + T + secret.
            for (item in builder1.split("&")) {
                val item1 = item.split("=")
                if (item1.size == 2) {
                    map[item1[0]] = item1[1]
                }
            }
            for (key in map.keys) {
                // Query values in the URL string are percent-encoded, so they are decoded to sign
                // the raw values; addQueryParameter below encodes timestamp again when it builds
                // the URL.
                sb.append(key + URLDecoder.decode(map[key].toString(), "UTF-8"))
            }
            val param = sb.toString() + secret
            val encode = encode(param)
            val builder = request.url.newBuilder()

            builder.addQueryParameter("sign",encode)
            builder.addQueryParameter("timestamp",timestamp)
            builder.addQueryParameter("app_key",key)
            return chain.proceed(request.newBuilder().url(builder.build()).build())
        } else {
            val formBodyBuilder = FormBody.Builder()
            val map = TreeMap<String, String>()
            when (request.body) {
                is FormBody -> {
                    val formBody = request.body as FormBody
                    map.put("timestamp", timestamp)
                    map.put("app_key",key)

                    // Names and values are read in encoded form and decoded in the loop below; a
                    // duplicate name keeps only its last value, because the map holds one entry
                    // per key.
                    for (index in 0 until formBody.size) {
                        map.put(formBody.encodedName(index), formBody.encodedValue(index))
                    }
                }
                is RequestBody -> {
                    // Any other body, such as JSON, is read whole into a buffer using its declared
                    // charset, or UTF-8 if none is declared. Its text is then signed and sent as
                    // the single form field jsonstr.
                    val body = request.body
                    val buffer = Buffer()
                    try {
                        body!!.writeTo(buffer)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    var mutableContentType = body!!.contentType()
                    var charset = mutableContentType?.charset(Charset.forName("UTF-8")) ?: Charset.forName("UTF-8")
                    val body_json = buffer.readString(charset)
                    map.put("timestamp", timestamp)
                    map.put("app_key",key)
                    map.put("jsonstr",body_json)
                }
                else -> {
                }
            }
            // A null body reaches the empty else branch, so the map stays empty and the signature
            // covers only the secret.
            val sb1 = StringBuilder()
            for (key in map.keys) {
                sb1.append(key + URLDecoder.decode(map[key].toString(), "UTF-8"))
                // Values are decoded before add because FormBody.Builder.add encodes them again;
                // the hex sign has no characters to encode, hence addEncoded.
                formBodyBuilder.add(key, URLDecoder.decode(map[key].toString(), "UTF-8"))
            }
            formBodyBuilder.addEncoded("sign",encode(sb1.toString() + secret))
            val build = formBodyBuilder.build()

            val newBuilder = request.newBuilder()
            // The method is kept, but the body is always the newly built form, so a JSON body is
            // sent as a form request.
            newBuilder.method(request.method,build)
            return chain.proceed(newBuilder.build())

        }
    }

    /***
     * MD5加码 生成32位大写md5码
     */
    fun encode(text: String): String {
        try {
            val md5: MessageDigest = MessageDigest.getInstance("md5")
            val byteArray: ByteArray = text.toByteArray()
            val encode = md5.digest(byteArray)
            val sb = StringBuilder()
            for (itm in encode) {
                // Masking with 0xFF turns a negative byte such as -5 into 251, giving "fb". Values
                // below 16 get a leading zero, so every byte gives two digits and the result has
                // 32 characters before uppercasing.
                var st = Integer.toHexString(itm.toInt() and 0xFF)
                if (st.length == 1) {
                    sb.append("0" + st)
                } else {
                    sb.append(st)
                }
            }
            return sb.toString().toUpperCase()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return ""
    }


    fun getRequestBody(treeMap: TreeMap<String, String>): RequestBody {
        val gson = Gson()
        // Serializes the sorted map to JSON and labels it with a UTF-8 JSON content type.
        return RequestBody.create("application/json; charset=UTF-8".toMediaTypeOrNull(), gson.toJson(treeMap))
    }


}
