/*
 * Countdown that does nothing on each tick. When it finishes, it plays the ad_mine_in animation on
 * the fragment's bottom ad container and stores the returned animation in the fragment.
 */
package com.ixsato.android.ui.fragment

import android.os.CountDownTimer
import android.widget.FrameLayout

import com.ixsato.android.R
import com.ixsato.android.utils.AnimationUtils

//倒计时结束后重新显示底部广告
class MineFragmentGetScrollStopStateCountDownTimerClosure(private val fragment: MineFragment, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        val context = fragment.context
        if (context != null) {
            fragment.inAnimation = AnimationUtils().showBottomSVGA(context, fragment.requireView().findViewById<FrameLayout>(R.id.llBottomAd), R.anim.ad_mine_in)
            // Flipping scrollStateOld changes whether the touch listener will start this timer
            // again.
            fragment.scrollStateOld = !fragment.scrollStateOld
        }

    }

    override fun onTick(millisUntilFinished: Long) {
    }


}
