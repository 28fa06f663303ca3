/*
 * Maps a String BaseResponse onto the callback: non-null data goes out with status 0, otherwise
 * status 2 carries errorMsg.
 */
package com.ixsato.android.lib

import com.ixsato.android.model.BaseResponse

internal class ServerApiEditNickNameClosure3 internal constructor(private val backcall: ((Any?, Int, String) -> Unit)) :
    (BaseResponse<String>?) -> Unit {
    override fun invoke(p1: BaseResponse<String>?) {

        // Success here depends on data being present; err is never read.
        if (p1!!.data != null) {
            backcall(p1.data, 0, "")
        } else {
            backcall(null, 2, p1.errorMsg)
        }
    }
}
