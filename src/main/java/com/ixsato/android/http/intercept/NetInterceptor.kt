/*
 * Rewrites each request before it is sent. App-host URLs get version, platform and nonzero user-id
 * query parameters, and every request gets appId, nonce, timestamp and MD5 sign headers.
 */
package com.ixsato.android.http.intercept

import android.annotation.SuppressLint
import android.util.Log

import com.ixsato.android.common.CommonDataManager
import com.fenrebex.sdk.utils.Md5Utils as Md5Util
import com.ixsato.android.http.HttpConfig

import java.net.URLDecoder
import java.util.Date
import java.util.Random

import okhttp3.Interceptor
import okhttp3.Response

class NetInterceptor : Interceptor {

    private var retryNum = 0
    private val maxRetry = 3

    @SuppressLint("LogNotTimber")
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val oldUrl = request.url()
        val sb = oldUrl.newBuilder().scheme(oldUrl.scheme())
            .host(oldUrl.host())

        val requestUrl = request.url().toString()
        // This is a substring match, so requests to other hosts get only the headers, not the
        // query parameters.
        if (requestUrl.contains(HttpConfig.baseUrl) ||
            requestUrl.contains("http://api-alt.example/yp/")
        ) {
            sb.addQueryParameter("v", CommonDataManager.versionName)
                .addQueryParameter("os", "android")
            // A uid of 0 is left out of the query entirely.
            if(CommonDataManager.uid != 0) sb.addQueryParameter("uid", CommonDataManager.uid.toString())
        }

        Log.e("requestUrl", sb.build().url().toString())


        val query = sb.build().query()


        //为请求加上签名头
        val nonce = Random().nextInt(10000)
        // This is seconds since the epoch; the nonce above falls in 0 to 9999.
        val timestamp = Date().time / 1000

        // For nonce 42 the hashed string contains &nonce=42&timestamp= followed by the seconds. It
        // is URL-decoded before hashing, and the lowercased hash becomes the sign header.
        val sign = Md5Util.md5(
            URLDecoder.decode("appid=YOUR_APP_ID&nonce=" + nonce + "&timestamp=" + timestamp + "&key=YOUR_APP_KEY")
        )
        val signNew = sign.toLowerCase()

        // Keeps the original method and body but uses the rebuilt URL, so the added parameters are
        // sent.
        val newRequest = request.newBuilder()
            .addHeader("appId", "YOUR_APP_ID")
            .addHeader("nonce", nonce.toString()) //只能是整数
            .addHeader("timestamp", timestamp.toString()) //十位数
            .addHeader("sign", signNew)
            .method(request.method(), request.body())
            .url(sb.build())
            .build()

        return chain.proceed(newRequest)
    }
}
