/*
 * Fixed client-side error categories, each pairing a numeric key with display text;
 * ResponseThrowable copies key into code and value into errMsg.
 */
package com.example.basekt.base.network

/**
 * 未知错误：1000
 * 解析错误：1001
 * 网络错误：1002
 * 协议出错：1003
 * 证书出错：1004
 * 连接超时：1006
*/
enum class ERROR constructor(private val code: Int, private val err: String) {

    UNKNOWN(1000, "未知错误"),

    PARSE_ERROR(1001, "解析错误"),

    NETWORD_ERROR(1002, "网络错误"),

    HTTP_ERROR(1003, "协议出错"),

    SSL_ERROR(1004, "证书出错"),

    TIMEOUT_ERROR(1006, "连接超时");

    val key: Int
        get() = code

    val value: String
        get() = err
}
