/*
 * Runs inside an Anko async context and replaces the fragment's list with the fetched goods on the
 * UI thread.
 */
package com.ixsato.android.fragment.jiu

import com.ixsato.android.model.Goods
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class IndexItemOnReloadClosure1x1(
    private val closure: IndexItemOnReloadClosure,
    private val data: List<Goods>
) : (AnkoAsyncContext<IndexItem>) -> Unit {

    override fun invoke(receiver: AnkoAsyncContext<IndexItem>) {
        // replace the list contents on the UI thread
        receiver.uiThread {
            // The cast succeeds only when the list it was given is an ArrayList.
            closure.item.listView.reload(data as ArrayList<Goods>)
        }
    }
}
