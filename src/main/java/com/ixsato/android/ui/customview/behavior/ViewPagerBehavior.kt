/*
 * Places a view one linear_pdd_height below the AppBarLayout's bottom edge, with that edge capped
 * at the viewpager_height dimension, so the view tracks the bar only once the bar has shrunk below
 * that height. Both dimensions come from the Context of the two-argument constructor and are 0
 * without it.
 */
package com.ixsato.android.ui.customview.behavior

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View

import com.ixsato.android.R

/**
 * 控制viewpager 显示在tablayout之下的behavior
 */
class ViewPagerBehavior  : CoordinatorLayout.Behavior<View> {

    private var mContext: Context? = null
    private var lastBottom = 0
    private var childHeight = 0


    constructor() : super()
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.mContext = context
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {

        // With viewpager_height 500 and linear_pdd_height 120, a bottom of 700 gives y 620 and a
        // bottom of 300 gives y 420.
        if (dependency.bottom >= getTitleHeight()) {
            child.y = getTitleHeight().toFloat() + getTabHeight()
        } else {
            child.y = dependency.bottom.toFloat() + getTabHeight()
        }
        return true
    }

    private fun getTitleHeight(): Int {
        mContext?.let {
            return it.resources.getDimensionPixelOffset(R.dimen.viewpager_height)
        }
        return 0
    }

    private fun getTabHeight(): Int {
        mContext?.let {
            return it.resources.getDimensionPixelOffset(R.dimen.linear_pdd_height)
        }
        return 0
    }

}
