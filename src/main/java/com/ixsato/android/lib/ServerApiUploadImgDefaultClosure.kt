/*
 * Retrofit callback for uploadImgDefault: a parsed body yields its data with code 0 whatever its
 * err flag, while a missing body or a transport failure yields null and code 2.
 */
package com.ixsato.android.lib

import com.ixsato.android.model.BaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ServerApiUploadImgDefaultClosure(private val backcall:(data: Any?, status:Int, err:String)->Unit) : Callback<BaseResponse<String>> {
    override fun onResponse(
        call: Call<BaseResponse<String>>?,
        response: Response<BaseResponse<String>>?
    ) {
        val data = response!!.body()
        if(data != null){
            backcall(data.data,0,"")
        } else {
            // body() is null on a non-2xx status, so err carries the HTTP reason phrase.
            backcall(null, 2, response.message())
        }
    }

    override fun onFailure(call: Call<BaseResponse<String>>?, t: Throwable?) {
        // t is nullable here, so a missing message becomes an empty string.
        backcall(null, 2,t?.message ?: "")
    }

}
