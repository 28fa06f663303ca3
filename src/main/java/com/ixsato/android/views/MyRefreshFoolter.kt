/*
 * Supplies a custom load-more footer for the refresh layout: an image that turns as the user
 * drags, then spins while loading. During pulling and releasing, the image's angle follows the
 * drag percentage. onStartAnimator then hands over to a looping rotation, which onFinish cancels.
 * The footer reports Translate, so it moves with the content.
 */
package com.ixsato.android.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.LinearLayout

import com.ixsato.android.R
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import kotlinx.android.synthetic.main.refresh_foolter.view.*

class MyRefreshFoolter(context: Context?) : LinearLayout(context), RefreshFooter {

    // One full turn about the view's own center; init sets 600 ms per turn at linear speed,
    // repeating endlessly.
    private val rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

    init {
        LayoutInflater.from(context).inflate(R.layout.refresh_foolter, this)
        rotateAnimation.duration = 600
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.interpolator = LinearInterpolator()
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // Always reports true, without changing anything the footer shows.
        return true
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {}

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        zhuanView.getAnimation().cancel()
        // Returning 0 lets the layout close the footer with no extra wait.
        return 0
    }

    override fun onPulling(percent: Float, offset: Int, height: Int, extendHeight: Int) {
        // Maps drag progress to degrees: a percent of 0.5 turns the image 180 degrees, and 1.0
        // gives one whole turn.
        zhuanView.setRotation(percent * 360)
    }

    override fun getView(): View {
        return this
    }

    override fun onReleasing(percent: Float, offset: Int, height: Int, extendHeight: Int) {
        zhuanView.setRotation(percent * 360)
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {
        // Resetting restarts the looping rotation from angle 0 each time loading begins.
        rotateAnimation.reset()
        zhuanView.startAnimation(rotateAnimation)
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {}

    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {}

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onReleased(refreshLayout: RefreshLayout?, height: Int, extendHeight: Int) {}

    override fun onStateChanged(refreshLayout: RefreshLayout?, oldState: RefreshState?, newState: RefreshState?) {}

}
