/*
 * Maps a String BaseResponse onto the callback: err true gives status 0 with errorMsg as payload,
 * anything else status 2.
 */
package com.ixsato.android.lib

import com.ixsato.android.model.BaseResponse

internal class ServerApiBindSavemoneyCodeClosure3 internal constructor(private val backcall: ((Any?, Int, String) -> Unit)) :
    (BaseResponse<String>?) -> Unit {
    override fun invoke(p1: BaseResponse<String>?) {

        // A null response throws here; err null or false falls through to status 2.
        if (p1!!.err == true) {
            backcall(p1.errorMsg, 0, "")
        } else {
            backcall(null, 2, p1.errorMsg)
        }
    }
}
