/*
 * Judges setKeyWord success by non-null data rather than err: data with code 0, otherwise null,
 * code 2 and errorMsg.
 */
package com.ixsato.android.lib

import com.ixsato.android.model.BaseResponse

class ServerApiSetKeyWordClosure3(private val backcall:(data: Any?, status:Int, err:String)->Unit):(BaseResponse<String>?)->Unit {
    override fun invoke(data: BaseResponse<String>?) {
        if(data!!.data != null){
            backcall(data.data,0,"")
        }else{

            backcall(null,2,data.errorMsg)
        }

    }
}
