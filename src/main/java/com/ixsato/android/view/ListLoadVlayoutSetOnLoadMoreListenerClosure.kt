/*
 * Adapts a Kotlin function to OnLoadMoreListener for the Vlayout list, passing each load-more
 * event's RefreshLayout directly to the callback.
 */
package com.ixsato.android.view

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

internal class ListLoadVlayoutSetOnLoadMoreListenerClosure(private val backcall:(refreshLayout:RefreshLayout)->Unit) : OnLoadMoreListener {
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        backcall(refreshLayout)
    }

}
