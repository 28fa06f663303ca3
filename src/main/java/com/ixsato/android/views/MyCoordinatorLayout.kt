/*
 * CoordinatorLayout that forwards each onScrollChanged call to a single ScrollViewListener,
 * passing itself as the source view.
 */
package com.ixsato.android.views

import android.content.Context
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet

import com.ixsato.android.face.ScrollViewListener

class MyCoordinatorLayout : CoordinatorLayout {

    constructor(context: Context) : super(context)

    /**
     * The two-argument constructor is the one used when this layout is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var scrollViewListener: ScrollViewListener? = null

    fun setScrollViewListener(scrollViewListener: ScrollViewListener) {
        this.scrollViewListener = scrollViewListener
    }

    /**
     * Until setScrollViewListener is called the listener is null, and scroll changes reach only
     * the superclass.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollViewListener?.onScrollChanged(this, l, t, oldl, oldt)
    }
}
