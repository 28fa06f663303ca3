/*
 * Builds one Retrofit client on OkHttp, passing calls through NetInterceptor and then body
 * logging, with 10-second timeouts. The companion creates it lazily and hands out its HttpApiFace.
 */
package com.ixsato.android.http

import com.ixsato.android.http.intercept.NetInterceptor
import com.obrivia.mvp.framelibrary.http.exception.NullOnEmptyConverterFactory

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import android.util.Log

class HttpConfig {
    private var apiFace: HttpApiFace

    init {
        val loggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
            Log.d(
                "HttpLogInfo",
                "" + message
            )
        })
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        // NetInterceptor is an application interceptor and logging a network one, so logs show the
        // added query parameters and signature headers.
        val okHttpClient =
            OkHttpClient.Builder()
                .addInterceptor(NetInterceptor())
                .addNetworkInterceptor(loggingInterceptor)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS).build()

        // Retrofit tries converter factories in order, so NullOnEmptyConverterFactory sees each
        // body before Gson.
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(NullOnEmptyConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        apiFace = retrofit.create(HttpApiFace::class.java)
    }

    companion object {
        // 服务器地址，可由系统属性yp.server改写
        val baseUrl: String = System.getProperty("yp.server") ?: "https://api-main.example/yp/"

        /**
         * The getter creates the HttpConfig on first read and reuses it, so the !! in apiFace
         * cannot fail.
         */
        private var instance: HttpConfig? = null
            get() {
                if (field == null)
                    field = HttpConfig();
                return field!!
            }

        fun getApiFace(): HttpApiFace = apiFace

        val apiFace: HttpApiFace
            /**
             * Renaming the JVM getter avoids a signature clash with getApiFace(), which would
             * compile to the same name.
             */
            @JvmName("apiFaceValue") get() {
                return instance!!.apiFace;
            }
    }

}
