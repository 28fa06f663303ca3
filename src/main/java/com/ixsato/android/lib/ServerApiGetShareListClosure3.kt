/*
 * Turns a goods-list response into a backcall result: when err equals true, the list with status 0
 * and an empty message; false or null err gives status 2 with errorMsg.
 */
package com.ixsato.android.lib

import com.ixsato.android.model.BaseResponse
import com.ixsato.android.model.Goods

internal class ServerApiGetShareListClosure3(private val backcall: (data: Any?, status: Int, msg: String) -> Unit) : (BaseResponse<ArrayList<Goods>>?) -> Unit {
    override fun invoke(data: BaseResponse<ArrayList<Goods>>?) {
        if (data!!.err==true) {
            backcall(data.data, 0, "")
        }else{
            backcall(null, 2, data.errorMsg)
        }

    }
}
