/*
 * Receives a page of goods from a load-more request. When data is present, it hands the list to
 * the fragment's list view. Otherwise it logs the code and message.
 */
package com.ixsato.android.fragment.index

import android.util.Log
import com.ixsato.android.model.Goods
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class IndexFirstItemOnLoadMoreClosure(val fragment: IndexFirstItem) : (List<Goods>?, Int, String) -> Unit {
    override fun invoke(data: List<Goods>?, code: Int, msg: String) {
        if (data != null) {
            fragment.doAsync {
                // uiThread inside doAsync makes the append run on the main thread, whatever thread
                // invoked this callback.
                uiThread {
                    // The cast requires the delivered list to be an ArrayList.
                    fragment.listView.loadMore(data as ArrayList<Goods>)
                }
            }
        }else {
            Log.e("IndexItem", "code:$code,msg:$msg")
        }
    }

}
