/*
 * Maps a BaseResponse holding a List of Goods onto the callback: non-null data goes out with
 * status 0, otherwise status 2.
 */
package com.ixsato.android.lib

import com.ixsato.android.model.BaseResponse
import com.ixsato.android.model.Goods

internal class ServerApiGetCaiGoodsListClosure3 internal constructor(private val backcall: ((Any?, Int, String) -> Unit)) :
    (BaseResponse<List<Goods>>?) -> Unit {
    override fun invoke(p1: BaseResponse<List<Goods>>?) {

        // Success depends only on data being non-null; err is never read, and an empty list still
        // counts as success.
        if (p1!!.data != null) {
            backcall(p1.data, 0, "")
        } else {
            backcall(null, 2, p1.errorMsg)
        }
    }
}
