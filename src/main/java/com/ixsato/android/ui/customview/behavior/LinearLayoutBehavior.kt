/*
 * Pins a CoordinatorLayout child to the AppBarLayout's bottom edge, capped at the
 * linear_pdd_height dimension; the Context saved by the two-argument constructor is needed to read
 * that dimension, so without it the cap is 0.
 */
package com.ixsato.android.ui.customview.behavior

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View

import com.ixsato.android.R

class LinearLayoutBehavior :CoordinatorLayout.Behavior<View> {

    private var mContext :Context? = null

    constructor() : super()
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.mContext = context
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // Takes the smaller value: with a 120px cap, a bottom of 80 gives y 80 and a bottom of 300
        // gives y 120.
        if (dependency.bottom <= getTablHeight()){
            child.y = dependency.bottom.toFloat()
        } else {
            child.y = getTablHeight().toFloat()
        }
        return true
    }

    private fun getTablHeight():Int {
        mContext?.let {
            return it.resources.getDimensionPixelOffset(R.dimen.linear_pdd_height)
        }
        return 0
    }
}
