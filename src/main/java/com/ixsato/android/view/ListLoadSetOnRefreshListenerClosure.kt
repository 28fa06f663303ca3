/*
 * Wraps a Kotlin function as an OnRefreshListener, so every pull-to-refresh event invokes the
 * callback with the triggering RefreshLayout.
 */
package com.ixsato.android.view

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

internal class ListLoadSetOnRefreshListenerClosure(private val backcall:(refreshLayout:RefreshLayout)->Unit) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        backcall(refreshLayout)
    }

}
