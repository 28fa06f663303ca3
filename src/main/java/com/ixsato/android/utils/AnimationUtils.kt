/*
 * Helper animations for views. Each method builds a property animator or a view animation and
 * returns it, so the caller can cancel or reuse it. All but scaleAnimation start what they build,
 * and showBottomSVGA starts only when the view is non-null. Animators with infinite repeat keep
 * running until cancelled, so callers must hold the returned object to stop them.
 */
package com.ixsato.android.utils

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.support.annotation.AnimRes
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ProgressBar
import com.ixsato.android.ui.customview.RoundProgressBar

/**
 * 常用动画（不是 android.view.animation.AnimationUtils）
 */
class AnimationUtils {
    /**
     * 绕 Y 轴一直转（红包、金币图标），返回动画以便页面销毁时 cancel()
     */
    fun rotationYAnimation(view: View, duration: Long): ObjectAnimator {
        // A linear interpolator keeps the speed even across each 0-to-360 loop, so there is no
        // visible slowdown at the restart.
        val animator = ObjectAnimator.ofFloat(view, "rotationY", 0f, 360f)
        animator.duration = duration
        animator.repeatCount = ValueAnimator.INFINITE
        animator.interpolator = LinearInterpolator()
        animator.start()
        return animator
    }

    /**
     * 悬浮广告滑动时移出一段距离（isTop 为 true），停下后移回原位
     */
    fun translationAnimation(ad: View, isTop: Boolean, distance: Int): ObjectAnimator {
        // isTop true slides from 0 to distance, and false slides from distance back to 0, so
        // calling both in turn moves the view out and back.
        val from = if (isTop) 0f else distance.toFloat()
        val to = if (isTop) distance.toFloat() else 0f
        val animator = ObjectAnimator.ofFloat(ad, "translationX", from, to)
        animator.duration = 300
        animator.start()
        return animator
    }

    /**
     * 底部广告按动画资源移入或移出，动画结束后停在最后的位置
     */
    fun showBottomSVGA(context: Context, view: View?, @AnimRes animRes: Int): Animation {
        val animation = android.view.animation.AnimationUtils.loadAnimation(context, animRes)
        // fillAfter keeps the view at the animation's final frame instead of snapping back when it
        // ends.
        animation.fillAfter = true
        // With a null view, the animation is still loaded and returned but never started.
        view?.startAnimation(animation)
        return animation
    }

    /**
     * 上下浮动（购物车提示气泡），一直重复
     */
    fun floatAnim(view: View, duration: Int): ObjectAnimator {
        // Example: at density 3.0 the view rises 30 px and returns to 0 within each cycle.
        val distance = -10f * view.resources.displayMetrics.density
        val animator = ObjectAnimator.ofFloat(view, "translationY", 0f, distance, 0f)
        animator.duration = duration.toLong()
        animator.repeatCount = ValueAnimator.INFINITE
        animator.start()
        return animator
    }

    /**
     * 横向进度条从 0 走到 progress
     */
    fun horAnimation(progressBar: ProgressBar?, progress: Int, max: Int): ObjectAnimator? {
        progressBar ?: return null
        // max is set before animating so that the progress values land in the intended range.
        progressBar.max = max
        val animator = ObjectAnimator.ofInt(progressBar, "progress", 0, progress)
        animator.duration = 1000
        animator.start()
        return animator
    }

    /**
     * 呼吸缩放（提现按钮），由调用方 startAnimation
     */
    fun scaleAnimation(fromScale: Float, toScale: Float, view: View): ScaleAnimation {
        // Clearing first stops any earlier animation on this view before the new one is applied.
        view.clearAnimation()
        // A pivot at 0.5 of the view's own size scales it around its centre. REVERSE with infinite
        // repeat makes it grow and shrink back and forth, 600 ms each way.
        val animation = ScaleAnimation(fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 600
        animation.repeatCount = Animation.INFINITE
        animation.repeatMode = Animation.REVERSE
        return animation
    }

    /**
     * 圆形进度条从 0 走到 progress
     */
    fun roundProgressBarAnimation(progressBar: RoundProgressBar, progress: Float, duration: Int): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0f, progress)
        animator.duration = duration.toLong()
        // Each frame pushes the current float value to the custom bar.
        animator.addUpdateListener { progressBar.setProgress(it.animatedValue as Float) }
        animator.start()
        return animator
    }
}
