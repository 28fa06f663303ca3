/*
 * GridView that ignores the parent's height limit and measures all of its rows, so it shows in
 * full inside a scrolling parent.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * 不滚动的GridView：量出所有行的高度，放在列表/滚动布局里整块显示
 */
open class MyGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        GridView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // AT_MOST with Int.MAX_VALUE shr 2, the largest size a MeasureSpec can hold, lets the grid
        // take its full content height.
        val expandSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expandSpec)
    }
}
