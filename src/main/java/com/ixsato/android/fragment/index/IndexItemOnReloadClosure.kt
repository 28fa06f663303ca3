/*
 * Receives refresh results. Non-null data replaces the item's list contents on the main thread. A
 * null result only logs the code and message.
 */
package com.ixsato.android.fragment.index

import android.util.Log
import com.ixsato.android.model.Goods
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

//  刷新回调
internal class IndexItemOnReloadClosure(private val item: IndexItem) : (List<Goods>?, Int, String) -> Unit {
    override fun invoke(data: List<Goods>?, code: Int, msg: String) {
        if (data != null) {
            // The update goes through Anko's uiThread so the list view is changed on the main
            // thread, whatever thread delivered the result.
            item.doAsync {
                uiThread {
                    // The cast throws if the delivered list is not an ArrayList.
                    item.listView.reload(data as ArrayList<Goods>)
                }
            }
        } else
            Log.e("IndexItem", "code:$code,msg:$msg")
    }
}
