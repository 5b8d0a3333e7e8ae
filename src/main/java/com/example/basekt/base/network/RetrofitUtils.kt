/*
 * Lazily creates one Retrofit instance for the process. The first read of instance loads the
 * holder object, whose construction runs init and stores retrofit in the companion. The base URL
 * comes from the shop.baseUrl system property, falling back to URL_BASE. getService makes a new
 * Service proxy on each call.
 */
package com.example.basekt.base.network

import android.util.Log
import com.example.basekt.base.utils.URL_BASE
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitUtils{
    companion object {
        /**
         * Written only by init, so reading it before instance is first accessed throws.
         */
        private lateinit var retrofit: Retrofit
        val instance :RetrofitUtils
            get() = SingletonHolder.instance
    }
    init {
        retrofit = Retrofit.Builder()
            .client(initOkHttp())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(System.getProperty("shop.baseUrl", URL_BASE))
            .build()
    }

    private fun initOkHttp():OkHttpClient{


        var logInterceptor = HttpLoggingInterceptor { message -> Log.i("接口日志", message) }
        // BASIC logs only request and response lines, not headers or bodies.
        logInterceptor.level = HttpLoggingInterceptor.Level.BASIC

        // Application interceptors run in the order added, so SignInterceptor runs first and the
        // logger sees the signed request; the pool keeps up to 8 idle connections for 15 seconds.
        return OkHttpClient()
            .newBuilder()
            .readTimeout(20, TimeUnit.SECONDS)
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(SignInterceptor())
            .addInterceptor(logInterceptor)
            .retryOnConnectionFailure(true)
            .connectionPool(ConnectionPool(8, 15, TimeUnit.SECONDS))
            .build()


    }

    /**
     * Must be called through instance so that init has set retrofit.
     */
    fun getService():Service{
        return retrofit.create(Service::class.java)
    }


    private object SingletonHolder {
        val instance = RetrofitUtils()
    }

}
