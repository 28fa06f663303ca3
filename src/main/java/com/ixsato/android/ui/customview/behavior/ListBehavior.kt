/*
 * Positions a CoordinatorLayout child from the AppBarLayout's bottom edge, offsetting it by the
 * titleTabHeight dimension while that edge is at least that high, and otherwise pushing it down by
 * the titleScreen dimension as well. All dimensions are read through the Context from the
 * two-argument constructor; built with the no-argument constructor, every getter returns 0.
 */
package com.ixsato.android.ui.customview.behavior

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View

import com.ixsato.android.R

class ListBehavior : CoordinatorLayout.Behavior<View>{

    private var mContext :Context? = null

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
        val layoutParams = child.layoutParams as CoordinatorLayout.LayoutParams

        if (childHeight == 0){
            childHeight = layoutParams.height
        }
        // With a tab height of 40, a bottom of 200 puts the child at 240, while a bottom of 30
        // puts it at 40 plus the titleScreen value.
        if (dependency.bottom >= getTabHeight()) {
            child.y = dependency.bottom.toFloat() + getTabHeight()
        } else {
            child.y = getTabHeight().toFloat()+ getScreenHeight().toFloat()
        }

        lastBottom = dependency.bottom
        return true
    }

    private fun getTitleHeight():Int {
        mContext?.let {
            return it.resources.getDimensionPixelOffset(R.dimen.titleHeight)
        }
        return 0
    }

    private fun getTabHeight():Int {
        mContext?.let {
            return it.resources.getDimensionPixelOffset(R.dimen.titleTabHeight)
        }
        return 0
    }

    private fun getScreenHeight():Int {
        mContext?.let {
            return it.resources.getDimensionPixelOffset(R.dimen.titleScreen)
        }
        return 0
    }
}
