/*
 * Keeps a ViewPager from reacting to swipes: both touch handlers return false, so gestures are
 * neither intercepted from children nor consumed, and pages change only when code selects them.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class NoScrollViewPager : ViewPager {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

}
