/*
 * Passes the VersionModel with code 0 only when err equals true; false or a missing err both yield
 * null, code 2 and errorMsg.
 */
package com.ixsato.android.lib

import com.ixsato.android.model.BaseResponse
import com.ixsato.android.model.VersionModel

class ServerApiUpdataVersionClosure3(private val backcall:(data: Any?, status:Int, err:String)->Unit):(BaseResponse<VersionModel>?)->Unit {
    override fun invoke(data: BaseResponse<VersionModel>?) {
        if(data!!.err == true){
            backcall(data.data,0,"")
        }else{

            backcall(null,2,data.errorMsg)
        }

    }
}
