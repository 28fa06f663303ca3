/*
 * Touch overlay that runs all touches through a GestureDetector. A confirmed single tap calls the
 * listener with true. A double tap pops a fading heart at the touch point and calls it with false.
 * Hearts are child views that remove themselves when their animation ends.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView

/**
 * 短视频上的点赞层：单击回调true（暂停/继续播放），双击在点击处冒出一颗红心并回调false（点赞）
 */
class LikeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    private var onLikeListener: ((Boolean) -> Unit)? = null

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming ACTION_DOWN makes onTouchEvent return true, so the layout keeps getting the
        // rest of the gesture.
        override fun onDown(e: MotionEvent): Boolean = true

        // Fires only after the double-tap window passes, so a double tap never also counts as a
        // single tap.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onLikeListener?.invoke(true)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            showHeart(e.x, e.y)
            onLikeListener?.invoke(false)
            return true
        }
    })

    fun setOnLikeListener(listener: (Boolean) -> Unit) {
        onLikeListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every touch goes through the detector. Child views do not take part in these gestures.
        return gestureDetector.onTouchEvent(event)
    }

    /** 在(x, y)处显示红心，放大淡出后移除 */
    private fun showHeart(x: Float, y: Float) {
        val heart = TextView(context).apply {
            text = "❤"
            setTextColor(Color.parseColor("#FF2E46"))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60f)
        }
        addView(heart, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Measured by hand before layout, so its size is known in time to center it on the touch
        // point.
        heart.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        heart.x = x - heart.measuredWidth / 2f
        heart.y = y - heart.measuredHeight / 2f
        // Over 600 ms the heart grows to 1.5 times its size and fades to transparent, then removes
        // itself.
        heart.animate().scaleX(1.5f).scaleY(1.5f).alpha(0f).setDuration(600)
                .withEndAction { removeView(heart) }
                .start()
    }
}
