/*
 * Acts as a load-more footer for SmartRefreshLayout, turning an icon with the drag, spinning it
 * while loading and swapping to a no-more-data message. The layout calls onPulling and onReleasing
 * during the drag, onStartAnimator when loading starts and onFinish when it ends. The changeView
 * flag is false only between onStartAnimator and onFinish, so a setNoMoreData(true) that arrives
 * mid-load is applied by onFinish instead of at once.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixsato.android.R
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class MyRefreshFooter(context: Context?) : LinearLayout(context), RefreshFooter {

    private var noMoreData = false
    /**
     * Pivots at half of the view's own width and height, so the icon spins about its centre; the
     * timing is set in init.
     */
    private var rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

    private var changeView = true

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        findViewById<ImageView>(R.id.zhuanView).animation.cancel()
        if (noMoreData && !changeView) {

            findViewById<TextView>(R.id.text).setText("暂无更多数据")
            findViewById<RelativeLayout>(R.id.rlImage).setVisibility(View.GONE)
            changeView = true
        }
        return 0
    }

    override fun onPulling(percent: Float, offset: Int, height: Int, extendHeight: Int) {

        // Maps drag progress to an angle: percent 0.5 gives 180 degrees, and values past 1 keep
        // turning the icon.
        findViewById<ImageView>(R.id.zhuanView).setRotation(percent * 360)
    }

    override fun getView(): View {
        return this
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun onReleasing(percent: Float, offset: Int, height: Int, extendHeight: Int) {

        findViewById<ImageView>(R.id.zhuanView).setRotation(percent * 360)
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {
        changeView = false
        // Reset lets the same animation object restart from its first frame on every load.
        rotateAnimation.reset()
        findViewById<ImageView>(R.id.zhuanView).startAnimation(rotateAnimation)
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        this.noMoreData = noMoreData
        // Clearing the flag always restores the empty text and the icon, even during a load.
        if (!noMoreData) {

            findViewById<TextView>(R.id.text).setText("")
            findViewById<RelativeLayout>(R.id.rlImage).setVisibility(View.VISIBLE)
        }
        // During a load changeView is false, so this is skipped and onFinish does the swap.
        if (noMoreData && changeView) {

            findViewById<TextView>(R.id.text).setText("暂无更多数据")
            findViewById<RelativeLayout>(R.id.rlImage).setVisibility(View.GONE)
        }
        return true
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {

    }

    override fun onReleased(refreshLayout: RefreshLayout?, height: Int, extendHeight: Int) {

    }

    override fun onStateChanged(refreshLayout: RefreshLayout?, oldState: RefreshState?, newState: RefreshState?) {

    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    init {
        LayoutInflater.from(context).inflate(R.layout.refresh_foolter, this)
        // Each turn lasts 600 ms, repeats without end and moves at constant speed, until onFinish
        // cancels it.
        rotateAnimation.duration = 600
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.interpolator = LinearInterpolator()
    }
}
