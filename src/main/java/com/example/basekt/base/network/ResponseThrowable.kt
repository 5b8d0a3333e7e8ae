/*
 * Unified exception carrying a numeric code and display text, built either from an ERROR category
 * or from an explicit code and message.
 */
package com.example.basekt.base.network

/**
 * 自定义异常，将异常统一，便于处理
*/
class ResponseThrowable : Exception {
    var code: Int = 0
    var errMsg: String = ""

    constructor(error: ERROR, throwable: Throwable? = null) : super(throwable) {
        this.code = error.key
        this.errMsg = error.value
    }

    constructor(code: Int, msg: String, throwable: Throwable? = null) : super(throwable) {
        this.code = code
        this.errMsg = msg
    }
}
