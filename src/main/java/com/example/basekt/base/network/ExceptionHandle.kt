/*
 * Turns any Throwable into a ResponseThrowable with a code and display message, so callers handle
 * one exception type. Library and network exceptions map to ERROR categories. A ResponseThrowable
 * that already has a known server code gets a fixed message. Anything else keeps its own message
 * under code 1000, or takes the UNKNOWN text. The original exception is kept as the cause.
 */
package com.example.basekt.base.network

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import org.json.JSONException
import retrofit2.HttpException

/**
 * 提供基类的异常处理，映射具体错误提示
*/
object ExceptionHandle {

    /**
     * Always returns a ResponseThrowable and never rethrows; each branch assigns ex exactly once
     * before any inner reassignment.
     */
    fun handleException(e: Throwable): ResponseThrowable {
        var ex: ResponseThrowable
        when (e) {
            is HttpException -> {
                // Retrofit raises HttpException for non-2xx replies; the HTTP status is not kept
                // in code, only in the wrapped cause.
                ex = ResponseThrowable(ERROR.HTTP_ERROR, e)
            }
            is JsonParseException,
            is JSONException,
            is ParseException,
            is MalformedJsonException
             -> {
                // Any of the four parsing exceptions, from Gson, org.json or android.net,
                // collapses to 1001.
                ex = ResponseThrowable(ERROR.PARSE_ERROR, e)
            }
            is ConnectException -> {
                ex = ResponseThrowable(ERROR.NETWORD_ERROR, e)
            }
            is SSLException -> {
                ex = ResponseThrowable(ERROR.SSL_ERROR, e)
            }
            is SocketTimeoutException -> {
                ex = ResponseThrowable(ERROR.TIMEOUT_ERROR, e)
            }
            is UnknownHostException -> {
                // A failed DNS lookup shares code 1002 with a refused connection, so callers
                // cannot tell them apart by code.
                ex = ResponseThrowable(ERROR.NETWORD_ERROR, e)
            }
            is ResponseThrowable->{
                // Starts from the incoming instance so that codes with no case below return it
                // unchanged.
                ex = e
                // Known codes get a new instance with fixed text, wrapping the original; others,
                // such as 11, 17 or 502, keep the server's own errMsg.
                when(ex.code){
                    1->{
                        ex = ResponseThrowable(1, "开发者权限不足", e)
                    }
                    2->{
                        ex = ResponseThrowable(2, "用户权限不足", e)
                    }
                    3->{
                        ex = ResponseThrowable(3, "远程服务出错", e)
                    }
                    4->{
                        ex = ResponseThrowable(4, "缺少方法名参数", e)
                    }
                    5->{
                        ex = ResponseThrowable(5, "不存在的方法名", e)
                    }
                    6->{
                        ex = ResponseThrowable(6, "非法数据格式", e)
                    }
                    7->{
                        ex = ResponseThrowable(7, "缺少签名参数", e)
                    }
                    8->{
                        ex = ResponseThrowable(8, "非法签名", e)
                    }
                    9->{
                        ex = ResponseThrowable(9, "缺少AppKey参数接口", e)
                    }
                    10->{
                        ex = ResponseThrowable(10, "非法的AppKey参数", e)
                    }
                    12->{
                        ex = ResponseThrowable(12, "缺少时间戳参数", e)
                    }
                    13->{
                        ex = ResponseThrowable(13, "非法的时间戳参数", e)
                    }
                    14->{
                        ex = ResponseThrowable(14, "缺少必选参数", e)
                    }
                    15->{
                        ex = ResponseThrowable(15, "非法的参数", e)
                    }
                    16->{
                        ex = ResponseThrowable(16, "请求被禁止", e)
                    }
                    18->{
                        ex = ResponseThrowable(18, "系统错误", e)
                    }
                    501->{
                        ex = ResponseThrowable(501, "缺少业务参数", e)
                    }
                    503->{
                        ex = ResponseThrowable(503, "业务参数格式错误", e)
                    }
                }

            }
            else -> {
                // A non-empty message is shown as is; for example IllegalStateException("boom")
                // gives code 1000 with errMsg "boom", while a null or empty message gives 1000
                // with the UNKNOWN text.
                if (e.message != null && e.message!!.isNotEmpty()) {
                    ex = ResponseThrowable(1000, e.message!!, e)
                } else {
                    ex = ResponseThrowable(ERROR.UNKNOWN, e)
                }
            }
        }
        return ex
    }
}
