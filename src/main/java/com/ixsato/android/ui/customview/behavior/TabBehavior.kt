/*
 * Makes a view follow the AppBarLayout's bottom edge but stop at a floor: the titleHeight
 * dimension when CommonDataManager.pddHasTitleHeight is set, otherwise 0. The flag is read on each
 * callback, so changing it takes effect on the next change.
 */
package com.ixsato.android.ui.customview.behavior

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View

import com.ixsato.android.R
import com.ixsato.android.common.CommonDataManager

/**
 * 折叠TabView布局 behavior
 */
class TabBehavior : CoordinatorLayout.Behavior<View>{
    constructor() : super()
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.mContext = context
    }

    private var mContext :Context? = null

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // Takes the larger value: with a 100px floor, a bottom of 60 gives y 100 and a bottom of
        // 250 gives y 250.
        if (dependency.bottom <= getFinalHeight()) {
            child.y = getFinalHeight().toFloat()
        } else {
            child.y = dependency.bottom.toFloat()
        }
        return true
    }

    private fun getFinalHeight():Int {
        mContext?.let {
            return  if (CommonDataManager.pddHasTitleHeight) it.resources.getDimensionPixelOffset(R.dimen.titleHeight) else  0
        }
        return 0
    }
}
