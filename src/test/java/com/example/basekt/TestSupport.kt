package com.example.basekt

import com.blankj.utilcode.util.SPUtils
import org.robolectric.shadows.ShadowLooper
import shopstub.ShopServer
import shopstub.User
import java.util.concurrent.TimeUnit

/**
 * The backend replacement, started once per test sandbox on a free loopback port; the app's
 * base-URL setting points at it. With -Dshop.baseUrl given, that server is used instead.
 */
object TestServer {
    val server: ShopServer? by lazy {
        if (System.getProperty("shop.baseUrl") != null) null
        else ShopServer().start().also { System.setProperty("shop.baseUrl", it.baseUrl) }
    }

    fun start(): ShopServer? = server
}

/**
 * Runs the main looper until [done] holds, while requests are answered on other threads.
 */
fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        ShadowLooper.idleMainLooper()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** waitUntil with the main looper's clock moving on (frames, animations, delayed posts). */
fun until(done: () -> Boolean) = waitUntil { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); done() }

/** Registers [phone] on [server] and logs it in as the app stores it. */
fun loginAs(server: ShopServer, phone: String, nick: String = phone): User = server.addUser(phone, "123456", nick).also {
    SPUtils.getInstance().put("userkey", it.userKey)
    SPUtils.getInstance().put("UserId", it.id)
}
