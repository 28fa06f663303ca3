/*
 * A ScrollView that forwards every scroll change, with new and old offsets, to one listener.
 */
package com.ixsato.android.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.ixsato.android.face.ScrollViewListener

/** 把滚动位置告诉监听者的ScrollView */
class MyScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    private var scrollViewListener: ScrollViewListener? = null

    fun setScrollViewListener(listener: ScrollViewListener) {
        scrollViewListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Until a listener is set, changes are not reported. Setting a new listener replaces the
        // old one.
        scrollViewListener?.onScrollChanged(this, l, t, oldl, oldt)
    }
}
