/*
 * Shifts a view up by a fraction of its height derived from the AppBarLayout's bottom edge,
 * measured against a range fixed on the first callback.
 */
package com.ixsato.android.ui.customview.behavior

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View

import com.ixsato.android.R

/**
 * 布局向上移动的 behavior
 */
class TitleBehavior  : CoordinatorLayout.Behavior<View>{

    private var deltaY = 0F

    private var mContext :Context? = null

    constructor() : super()

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.mContext = context
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {

        if (deltaY == 0F){
            deltaY = (dependency.bottom.toFloat()- child.height)
        }

        val translationY = dependency.bottom.toFloat() - child.height
        val value = if (translationY < 0) {
            0F
        } else {
            translationY
        }
        // With a child 100px tall and a first bottom of 400, deltaY is 300; a bottom of 250 gives
        // value 150 and translationY -50, and any bottom below 100 clamps value to 0 and
        // translationY to 0.
        child.translationY = -(value / deltaY) * child.height

        return true
    }


    private fun getFinalHeight():Int {
        mContext?.let {
            return it.resources.getDimensionPixelOffset(R.dimen.titleHeight)
        }
        return 0
    }
}
