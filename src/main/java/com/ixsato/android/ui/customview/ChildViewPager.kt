/*
 * ViewPager nested in another pager: it claims the gesture on touch-down and hands it back only
 * when a swipe pushes past its first or last page. Release or cancel hands it back.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * 嵌在外层ViewPager里的ViewPager：自己还能翻页时不让外层拦截滑动，翻到头了才交给外层
 */
class ChildViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var downX = 0f

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                // Stops the parent from intercepting until the move direction is known.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                // With no adapter, last is -1, so any leftward drag counts as being at the edge.
                val last = (adapter?.count ?: 0) - 1
                // 第一页往右滑、最后一页往左滑时交给外层
                val atEdge = (dx > 0 && currentItem == 0) || (dx < 0 && currentItem >= last)
                // For example, on page 0 of 3, a rightward drag (dx > 0) lets the outer pager take
                // over, while a leftward drag keeps it here.
                parent?.requestDisallowInterceptTouchEvent(!atEdge)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(ev)
    }
}
