/*
 * When canScroll is true and the content is at its top, a downward drag moves the whole view down
 * by a third of the finger distance. On release or cancel, a spring brings translationY back to 0.
 * startDragY is 0 whenever no pull is in progress.
 */
package com.ixsato.android.ui.customview

import android.annotation.SuppressLint
import android.content.Context
import android.support.animation.SpringAnimation
import android.support.v4.widget.NestedScrollView
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * 带回弹效果的自定义 scrollVIEW
 */
class SpringScrollView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0) : NestedScrollView(context, attr, defStyle) {
    private var startDragY: Float = 0.toFloat()
    /**
     * The spring's final position is 0 on TRANSLATION_Y. A damping ratio of 0.5 is below 1, so the
     * return overshoots and bounces before it settles.
     */
    private val springAnim: SpringAnimation = SpringAnimation(this, SpringAnimation.TRANSLATION_Y, 0f)

    var canScroll: Boolean = false

    init {
        springAnim.spring.stiffness = 800f
        springAnim.spring.dampingRatio = 0.5f
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // With canScroll false the view behaves like a plain NestedScrollView.
        if (!canScroll) {
            return super.onTouchEvent(ev)
        }
        when (ev.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (translationY != 0f) springAnim.start()
                startDragY = 0f
            }
            MotionEvent.ACTION_MOVE -> {
                if (scrollY <= 0) {
                    // 0 is used as the 'not started' marker, so the first move at the top records
                    // where the pull begins.
                    if (startDragY == 0f) {
                        startDragY = ev.rawY
                    }
                    if (ev.rawY - startDragY >= 0) {
                        // Example: a 300 px pull gives a translation of 100 px, and the event is
                        // consumed. At 400 px or more the event goes to super, and translationY
                        // keeps its last value.
                        if (ev.rawY - startDragY < 400) {
                            translationY = (ev.rawY - startDragY) / 3
                            return true
                        }
                    } else {
                        // Moving above the start point ends the pull straight away: the marker is
                        // cleared, any running spring is stopped and the offset is removed.
                        startDragY = 0f
                        springAnim.cancel()
                        translationY = 0f
                    }
                }
            }
        }
        return super.onTouchEvent(ev)
    }
}
