/*
 * RecyclerView that ignores the parent's height limit and takes the full height of its items, so
 * an outer scrolling container does the scrolling.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

/**
 * 自适应高度的RecyclerView：放在滚动布局里时量出全部条目的高度，由外层一起滚动
 */
class AutoRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        RecyclerView(context, attrs, defStyle) {

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // The top two bits of a MeasureSpec hold the mode, so shr 2 is the largest size that fits.
        // AT_MOST with that size lets the list grow to its content height.
        val expandSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthSpec, expandSpec)
    }
}
