/*
 * Forwards the getSuperSearchTop goods with code 0 when err is true, and null, code 2 and errorMsg
 * otherwise; err must not be null.
 */
package com.ixsato.android.lib

import com.ixsato.android.model.BaseResponse
import com.ixsato.android.model.Goods

class ServerApiGetSuperSearchTopClosure3(private val backcall:(data: Any?, status:Int, err:String)->Unit) :(BaseResponse<List<Goods>>?)->Unit {
    override fun invoke(data: BaseResponse<List<Goods>>?) {
        if(data!!.err!!){
            backcall(data.data,0,"")
        }else{

            backcall(null,2,data.errorMsg)
        }

    }
}
