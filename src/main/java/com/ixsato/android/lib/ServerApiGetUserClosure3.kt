/*
 * Passes the fetched User with code 0 when the response's err flag is true, and otherwise null,
 * code 2 and errorMsg.
 */
package com.ixsato.android.lib

import com.ixsato.android.model.BaseResponse
import com.ixsato.android.model.User

class ServerApiGetUserClosure3(private val backcall:(data: Any?, status:Int, err:String)->Unit):(BaseResponse<User>?)->Unit {
    override fun invoke(data: BaseResponse<User>?) {
        if(data!!.err!!){
            backcall(data.data,0,"")
        }else{

            backcall(null,2,data.errorMsg)
        }

    }
}
