/*
 * Turns a string-list response into a backcall result: when err equals true, the list with status
 * 0 and an empty message; otherwise null data, status 2, errorMsg.
 */
package com.ixsato.android.lib

import com.ixsato.android.model.BaseResponse

internal class ServerApiGetSharePicClosure3(private val backcall: (data: Any?, status: Int, msg: String) -> Unit) : (BaseResponse<ArrayList<String>>?) -> Unit {
    override fun invoke(data: BaseResponse<ArrayList<String>>?) {
        if (data!!.err==true) {
            backcall(data.data, 0, "")
        }else{
            backcall(null, 2, data.errorMsg)
        }

    }
}
