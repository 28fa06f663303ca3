/*
 * Maps a BaseResponse holding a map of String to HotSearch lists onto the callback: err true sends
 * the map with status 0, otherwise status 2.
 */
package com.ixsato.android.lib

import android.util.Log
import com.ixsato.android.model.BaseResponse
import com.ixsato.android.model.HotSearch

internal class ServerApiGetCatHotSearchClosure3 internal constructor(private val backcall: ((Any?, Int, String) -> Unit)) :
    (BaseResponse<HashMap<String, ArrayList<HotSearch>>>?) -> Unit {
    override fun invoke(p1: BaseResponse<HashMap<String, ArrayList<HotSearch>>>?) {
        // Both p1 and err are force-unwrapped, so a null response or null err throws before any
        // callback.
        if (p1!!.err!!) {
            backcall(p1.data, 0, "")
            // The log runs only after the callback returns, so an exception from the callback
            // skips it.
            Log.d("--------", p1.data.toString())
        } else {
            backcall(null, 2, p1.errorMsg)
        }
    }
}
