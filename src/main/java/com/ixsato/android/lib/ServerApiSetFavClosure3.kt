/*
 * Forwards setFav's string payload with code 0, and with errorMsg as err, when err is true;
 * otherwise null and code 2.
 */
package com.ixsato.android.lib

import com.ixsato.android.model.BaseResponse

class ServerApiSetFavClosure3(private val backcall:(data: Any?, status:Int, err:String)->Unit):(BaseResponse<String>?)->Unit{
    override fun invoke(data: BaseResponse<String>?) {
        if(data!!.err!!){
            backcall(data.data, 0,data.errorMsg)
        }else{

            backcall(null, 2,data.errorMsg)
        }

    }
}
