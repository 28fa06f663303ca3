/*
 * Detects when a scroll comes to rest after the finger lifts, then starts the fragment's countdown
 * timer for the bottom ad. onTouch posts a check on ACTION_UP, and the handler re-posts it while
 * scrollY still differs from lastY.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.ixsato.android.R

//滚动停止后启动倒计时，重新显示底部广告
class MineFragmentGetScrollStopStateClosure(val fragment: MineFragment, val countDownTimer: MineFragmentGetScrollStopStateCountDownTimerClosure) : View.OnTouchListener {
    var lastY = 0
    val touchEventId = -9983761

    //松手后反复检查滚动位置，直到不再变化
    @SuppressLint("HandlerLeak")
    var handler: Handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val v = msg.obj as View
            if (msg.what == touchEventId) {
                // Example: lastY is 0 and scrollY is 240, so the view is still moving. The timer
                // is cancelled, the check repeats after 1 ms and lastY becomes 240. A later check
                // that sees 240 again means the scroll has stopped.
                if (lastY == v.scrollY) {
                    if (fragment.requireView().findViewById<FrameLayout>(R.id.llBottomAd)?.visibility == View.VISIBLE && !fragment.scrollStateOld) {//如果不是滚动状态
                        countDownTimer.start()
                    }
                } else {
                    countDownTimer.cancel()
                    sendMessageDelayed(this.obtainMessage(touchEventId, v), 1)//这里去调整间隔时间
                    lastY = v.scrollY
                }
            }
        }

    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5)
            }
        }
        // Returning false leaves the touch event to the view itself, so scrolling is unaffected.
        return false
    }


}
