package com.ixsato.android.fragment.index

import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * Refresh listener that, each time the layout fires a refresh, calls the owning item's onReload
 * and ignores the layout argument.
 */
internal class IndexItemIndexItemUICreateViewInlinedApplyLambda1(private val ui:IndexItem.IndexItemUI) : (RefreshLayout) -> Unit  {
    override fun invoke(it: RefreshLayout) {
        ui.item.onReload()
    }
}
