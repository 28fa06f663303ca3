/*
 * Makes a SpringScrollView depend on any LinearLayout sibling in the CoordinatorLayout; the
 * callback moves nothing but reports a change each time that LinearLayout changes.
 */
package com.ixsato.android.ui.customview.behavior

import android.content.Context
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.ixsato.android.ui.customview.SpringScrollView

/**
 * 滚动view的 behavior
 */
class ScrollBehavior  : CoordinatorLayout.Behavior<SpringScrollView>{
    constructor() : super()
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun layoutDependsOn(parent: CoordinatorLayout, child: SpringScrollView, dependency: View): Boolean {
        return dependency is LinearLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: SpringScrollView, dependency: View): Boolean {
        // Returning true tells CoordinatorLayout the child's position or size changed.
        return true
    }
}
