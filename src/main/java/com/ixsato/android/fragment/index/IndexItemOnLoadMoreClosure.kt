/*
 * Receives load-more results. Non-null data is appended to the item's list view on the main
 * thread. A null result only logs the code and message.
 */
package com.ixsato.android.fragment.index

import android.util.Log
import com.ixsato.android.model.Goods
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

//  加载更多回调
internal class IndexItemOnLoadMoreClosure(private val item: IndexItem) : (List<Goods>?, Int, String) -> Unit {
    override fun invoke(data: List<Goods>?, code: Int, msg: String) {
        if (data != null){
            // The update goes through Anko's uiThread because views may only change on the main
            // thread, whatever thread delivered the result.
            item.doAsync {
                uiThread {
                    // The cast throws if the delivered list is not an ArrayList.
                    item.listView.loadMore(data as ArrayList<Goods>)
                }
            }
        } else
            Log.e("IndexItem","code:$code,msg:$msg")
    }
}
