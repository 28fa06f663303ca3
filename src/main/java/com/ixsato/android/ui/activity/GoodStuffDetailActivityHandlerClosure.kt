/*
 * Runs two timed loops for GoodStuffDetailActivity, both sharing counters stored on the activity.
 * Message 0 drives a scrolling barrage: every 2000 ms it appends a BarrageView for the next
 * liveData entry and fades out the oldest view once four or more are shown. Message 1 feeds
 * bean.content into the adapter one item every 2000 ms and scrolls to each new item until every
 * item has been inserted. Each loop keeps going only by re-sending its own message, so the
 * activity must send the first 0 or 1 to start it.
 */
package com.ixsato.android.ui.activity

import android.os.Handler
import android.os.Message
import android.support.v7.widget.RecyclerView
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout

import com.ixsato.android.R
import com.ixsato.android.ui.customview.BarrageView

class GoodStuffDetailActivityHandlerClosure(private val activity: GoodStuffDetailActivity) : Handler() {
    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        when (msg?.what) {
            0 -> {
                // The oldest view is removed only when its fade ends, so the row can briefly hold
                // more than four children.
                if (activity.findViewById<LinearLayout>(R.id.llBarrage).childCount >= 4) {
                    val view = activity.findViewById<LinearLayout>(R.id.llBarrage).getChildAt(0)
                    val anim = AnimationUtils.loadAnimation(activity, R.anim.alpha_out_1000)
                    view.animation = anim
                    anim.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {

                        }

                        override fun onAnimationRepeat(animation: Animation?) {
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            activity.findViewById<LinearLayout>(R.id.llBarrage).removeViewAt(0)
                        }

                    })
                    anim.start()
                }
                // With no live data the loop returns without rescheduling, so the barrage stops
                // for good.
                if (activity.bean.liveData.size == 0)
                    return
                // The index wraps around: with three entries, index 3 resets to 0 and the barrage
                // repeats from the start.
                if (activity.index == activity.bean.liveData.size) {
                    activity.index = 0
                }


                val barrageView = BarrageView(activity, activity.bean.liveData[activity.index])
                activity.findViewById<LinearLayout>(R.id.llBarrage).addView(barrageView)
                sendEmptyMessageDelayed(0, 2000)

                activity.index++
            }

            1 -> {
                // For example, with five content items, calls at contentCount 0 to 4 insert one
                // item each, and the sixth call cancels any pending message.
                if (activity.contentCount < activity.bean.content.size) {
                    activity.adapter.insert(activity.bean.content[activity.contentCount])
                    activity.findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(activity.contentCount)
                    sendEmptyMessageDelayed(1, 2000)
                    activity.contentCount++
                } else
                    removeMessages(1)
            }
        }
    }

}
