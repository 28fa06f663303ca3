/*
 * Turns a notice response into a backcall result: non-null data gives that data with status 0 and
 * an empty message, otherwise null data with status 2 and errorMsg.
 */
package com.ixsato.android.lib

import com.ixsato.android.model.BaseResponse
import com.ixsato.android.model.SysNoticeModel

internal class ServerApiGetNoticeDataClosure3(private val backcall: (data: Any?, status: Int, msg: String) -> Unit) : (BaseResponse<SysNoticeModel>?) -> Unit {
    override fun invoke(data: BaseResponse<SysNoticeModel>?) {
        if (data!!.data!=null) {
            backcall(data.data, 0, "")
        }else{
            backcall(null, 2, data.errorMsg)
        }

    }
}
