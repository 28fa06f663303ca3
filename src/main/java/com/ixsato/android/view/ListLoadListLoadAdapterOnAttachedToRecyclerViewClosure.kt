package com.ixsato.android.view

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

// Default items take one span; every other view type fills the whole row.
class ListLoadListLoadAdapterOnAttachedToRecyclerViewClosure(
        private val outer: ListLoad.ListLoadAdapter,
        private val manager: RecyclerView.LayoutManager
) : GridLayoutManager.SpanSizeLookup(){
    /**
     * With spanCount 2, a Default item fills one of the two columns and any other type fills the
     * whole row. The manager must be a GridLayoutManager, or the cast throws.
     */
    override fun getSpanSize(position: Int): Int {
        return if(outer.getItemViewType(position) == ListLoad.ViewType.Default.value) {
            1
        }
        else{
            (this.manager as GridLayoutManager).spanCount
        }
    }
}
