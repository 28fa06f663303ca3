/*
 * Adapts a Retrofit upload callback to a CustomObserver<String>, and on success passes the body's
 * data rather than its errorMsg. Network failures, a missing body and a body whose err is false
 * all reach onError, the last two as an ApiException with code 0.
 */
package com.ixsato.android.http

import com.ixsato.android.http.excption.ApiException
import com.ixsato.android.model.LoadResultBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ServerApiUploadImgDefaultClosure(private val customObserver: CustomObserver<String>) : Callback<LoadResultBean<String>> {
    override fun onFailure(call: Call<LoadResultBean<String>>?, t: Throwable) {
        customObserver.onError(t)
    }

    override fun onResponse(call: Call<LoadResultBean<String>>?, response: Response<LoadResultBean<String>>?) {
        val bean = response?.body()
        // Retrofit gives no parsed body for error responses, so the HTTP status message is used
        // instead.
        if (bean == null) {
            customObserver.onError(ApiException(0, response?.message() ?: ""))
            return
        }
       if(bean.err!!){
           customObserver.onNext(bean.data)
       }else{
           customObserver.onError(ApiException(0, bean.errorMsg))
       }
    }
}
