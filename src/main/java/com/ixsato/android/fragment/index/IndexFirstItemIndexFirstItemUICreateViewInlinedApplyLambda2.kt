/*
 * Forwards a load-more event from the RefreshLayout to the fragment's onLoadMore, so paging stays
 * in the fragment.
 */
package com.ixsato.android.fragment.index

import com.scwang.smartrefresh.layout.api.RefreshLayout

class IndexFirstItemIndexFirstItemUICreateViewInlinedApplyLambda2(private val ui: IndexFirstItem.IndexFirstItemUI) : (RefreshLayout) -> Unit {
    override fun invoke(layout: RefreshLayout) {
        ui.fragment.onLoadMore()
    }
}
