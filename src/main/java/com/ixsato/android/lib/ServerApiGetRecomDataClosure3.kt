/*
 * Turns a response into a backcall result by its err flag: when err is true, its data with status
 * 0 and an empty message; otherwise null data, status 2 and errorMsg.
 */
package com.ixsato.android.lib

import com.ixsato.android.model.BaseResponse
import com.ixsato.android.model.RecomGoodsModel

internal class ServerApiGetRecomDataClosure3(private val backcall: (data: Any?, status: Int, msg: String) -> Unit) : (BaseResponse<RecomGoodsModel>?) -> Unit {
    override fun invoke(data: BaseResponse<RecomGoodsModel>?) {
        if (data!!.err!!) {
            backcall(data.data, 0, "")
        }else{
            backcall(null, 2, data.errorMsg)
        }

    }
}
