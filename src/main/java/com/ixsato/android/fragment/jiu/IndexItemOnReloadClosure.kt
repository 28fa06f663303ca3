/*
 * Serves as the reload callback for an IndexItem: goods data that is present goes to a background
 * task started from the item.
 */
package com.ixsato.android.fragment.jiu

import android.util.Log
import com.ixsato.android.model.Goods
import org.jetbrains.anko.doAsync

internal class IndexItemOnReloadClosure(
        val item: IndexItem) : (List<Goods>?, Int, String) -> Unit {

    override fun invoke(data: List<Goods>?, code: Int, msg: String) {

        // A null list means failure, so only the code and message are logged.
        if (data != null) {

            item.doAsync(null, IndexItemOnReloadClosure1x1(this, data))
        } else {
            Log.e("IndexItem", "code:$code,msg:$msg")
        }


    }
}
