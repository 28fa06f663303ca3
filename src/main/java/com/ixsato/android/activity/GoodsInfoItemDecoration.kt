/*
 * Leaves single-column lists without gaps; with two or more spans each item gets 4dp on both sides
 * and 8dp below, so neighbours sit 8dp apart. At density 2.75 that is 11, 11 and 22 pixels.
 */
package com.ixsato.android.activity

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ixsato.android.views.CustomGridLayoutManager

/** 商品列表的间隔：两列时左右各留一半的缝 */
class GoodsInfoItemDecoration(private val layoutManager: CustomGridLayoutManager) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (layoutManager.spanCount < 2) return
        val space = (view.resources.displayMetrics.density * 4).toInt()
        outRect.left = space
        outRect.right = space
        outRect.bottom = space * 2
    }
}
