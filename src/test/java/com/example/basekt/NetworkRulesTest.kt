/*
 * Runs requests through BaseViewModel.launchJSONrGo and checks what reaches its success or error
 * callback. Failure envelopes, connection errors, timeouts and other exceptions become
 * ResponseThrowable codes, while answers without a success field pass through as JSONObject. A
 * second test checks that requests the app signs pass the server's signature check, while a bare
 * URL read is refused with code 7.
 */
package com.example.basekt

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.base.network.ResponseThrowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class NetworkRulesTest {
    private val server = TestServer.start()!!
    private val vm = BaseViewModel()

    /** Runs one request through launchJSONrGo and returns what reached success or error. */
    private fun run(block: suspend () -> Any?): Any {
        var result: Any? = null
        // Success and error both write the same slot, so the caller gets whichever callback fired
        // and casts it.
        vm.launchJSONrGo({ block() }, { result = it }, { result = it }, {}, false)
        waitUntil { result != null }
        return result!!
    }

    @Test
    fun envelopeFailuresAndExceptionsBecomeResponseThrowables() {
        val wrong = run { vm.myService.SignIn("13900000202", "wrong") } as ResponseThrowable
        assertEquals(100, wrong.code)
        assertEquals("用户名或密码错误", wrong.errMsg)

        // A failure envelope with code 8 takes its message from the code, replacing the "x" it
        // carried.
        val badSign = run { mapOf("success" to false, "code" to 8.0, "msg" to "x") } as ResponseThrowable
        assertEquals("非法签名", badSign.errMsg)
        // A ConnectException maps to 1002 and a SocketTimeoutException to 1006.
        assertEquals(1002, (run { throw ConnectException() } as ResponseThrowable).code)
        assertEquals(1006, (run { throw SocketTimeoutException() } as ResponseThrowable).code)
        // Any other exception maps to 1000 and keeps its own message.
        val other = run { throw IllegalStateException("boom") } as ResponseThrowable
        assertEquals(1000, other.code)
        assertEquals("boom", other.errMsg)

        // A map with no success field counts as an answer and arrives at success as a JSONObject.
        val noMarker = run { mapOf("LModules" to emptyList<Any>()) } as JSONObject
        assertTrue(noMarker.containsKey("LModules"))
    }

    @Test
    fun signedRequestsPassTheServerCheckAndUnsignedOnesDoNot() {
        val search = run { vm.myService.GetSearchProducts("", "电钻 东成", null, null, null, null, null, 1) } as JSONObject
        assertTrue(search.getBooleanValue("success"))
        // Reserved characters and a space in a signed POST still pass the check. The refusal is
        // code 100, not the 7 that an unsigned call gets.
        val post = run { vm.myService.PostRegisterUser("13900000203", "a+b&c=d 1") } as ResponseThrowable
        assertEquals(100, post.code)

        val unsigned = JSON.parseObject(URL(server.baseUrl + "api/Category/GetBrands").readText())
        assertEquals(7, unsigned.getIntValue("code"))
    }
}
