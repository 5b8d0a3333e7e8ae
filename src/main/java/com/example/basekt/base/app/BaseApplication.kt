/*
 * Keeps the application and the last created or resumed activity in static fields, and sets up
 * blankj Utils and a WeChat API handle once in onCreate.
 */
package com.example.basekt.base.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.blankj.utilcode.util.Utils
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.lang.ref.WeakReference

class BaseApplication : Application() {
    companion object {
        lateinit var application: Application

        /**
         * Held weakly so a closed activity can still be collected. onActivityDestroyed leaves it
         * set, so get() can return a destroyed activity until then.
         */
        private var activity: WeakReference<Activity>? = null

        /**
         * The activity created or resumed last.
         */
        fun getActivity(): WeakReference<Activity>? = activity
    }

    private lateinit var msgApi: IWXAPI

    fun getMsgApi(): IWXAPI = msgApi

    override fun onCreate() {
        super.onCreate()
        // Assigned first, before anything else in onCreate can read the lateinit field.
        application = this
        Utils.init(this)
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        // Registered with the same id the API was created with.
        msgApi.registerApp("YOUR_WECHAT_APP_ID")
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) { activity = WeakReference(a) }
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) { activity = WeakReference(a) }
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        })
    }
}
