/*
 * Turns a response into a backcall result by its err flag: when err is true, its data with status
 * 0 and an empty message; otherwise null data, status 2 and errorMsg.
 */
package com.ixsato.android.lib

import com.ixsato.android.model.BaseResponse
import com.ixsato.android.model.ShareDetail

internal class ServerApiGetShareDetailClosure3(private val backcall: (data: Any?, status: Int, msg: String) -> Unit) : (BaseResponse<ShareDetail>?) -> Unit {
    override fun invoke(data: BaseResponse<ShareDetail>?) {
        if (data!!.err!!) {
            backcall(data.data, 0, "")
        }else{
            backcall(null, 2, data.errorMsg)
        }

    }
}
