/*
 * Maps a BaseResponse holding an ArrayList of Goods onto the callback: err true sends data with
 * status 0, otherwise status 2.
 */
package com.ixsato.android.lib

import com.ixsato.android.model.BaseResponse
import com.ixsato.android.model.Goods

internal class ServerApiGetAlbumGoodsListClosure3 internal constructor(private val backcall: ((Any?, Int, String) -> Unit)) :
    (BaseResponse<ArrayList<Goods>>?) -> Unit {
    override fun invoke(p1: BaseResponse<ArrayList<Goods>>?) {

        // Both p1 and err are force-unwrapped, so a null response or null err throws instead of
        // calling back.
        if (p1!!.err!!) {
            backcall(p1.data, 0, "")
        } else {
            backcall(null, 2, p1.errorMsg)
        }
    }
}
