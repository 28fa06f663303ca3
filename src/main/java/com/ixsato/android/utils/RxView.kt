/*
 * Click helpers: a per-view Throttle drops clicks that arrive within 500 ms of the last accepted
 * one. The fun interfaces let callers pass lambdas or implement them. Long clicks are passed
 * through without throttling.
 */
package com.ixsato.android.utils

import android.os.SystemClock
import android.view.View
import android.widget.AdapterView

/**
 * 点击事件：同一个控件在间隔时间内的重复点击只响应第一次（防抖）
 */
object RxView {
    /** 两次点击的最小间隔（毫秒） */
    private const val INTERVAL = 500L

    /**
     * 给多个控件设置同一个点击回调
     */
    fun setOnClickListeners(view1: Action1, vararg viewGroups: View?) {
        for (view in viewGroups) {
            view ?: continue
            // Each view gets its own Throttle, so taps on different views do not block each other.
            val throttle = Throttle()
            view.setOnClickListener { if (throttle.pass()) view1.onClick(it) }
        }
    }

    /**
     * 列表（GridView/ListView）条目点击，回调条目位置
     */
    fun setOnItemClickListeners(face: OnItemClickFace, view: AdapterView<*>?) {
        view ?: return
        val throttle = Throttle()
        // The whole AdapterView shares one throttle, so quick taps on two different rows within
        // 500 ms deliver only the first.
        view.setOnItemClickListener { _, _, position, _ -> if (throttle.pass()) face.onItemClick(position) }
    }

    /**
     * 给多个控件设置同一个长按回调
     */
    fun setOnItemLongClickListeners(face: OnItemLongClickFace, vararg views: View?) {
        for (view in views) {
            view ?: continue
            view.setOnLongClickListener {
                face.onItemLongClick(it)
                // Returning true consumes the long click, so no normal click follows it.
                true
            }
        }
    }

    /** 记录上次响应的时间 */
    private class Throttle {
        private var last = 0L

        fun pass(): Boolean {
            // elapsedRealtime is monotonic, so changes to the wall clock do not affect the
            // interval.
            val now = SystemClock.elapsedRealtime()
            // A last value of 0 means nothing has been accepted yet, so the first click always
            // passes. Example: taps at 1000, 1300 and 1600 ms: 1000 passes, 1300 comes 300 ms
            // later and is dropped, and 1600 is 600 ms after the last accepted tap and passes.
            // Dropped taps do not move last.
            if (last != 0L && now - last < INTERVAL) return false
            last = now
            return true
        }
    }

    fun interface Action1 {
        fun onClick(view: View)
    }

    fun interface OnItemClickFace {
        fun onItemClick(position: Int)
    }

    fun interface OnItemLongClickFace {
        fun onItemLongClick(view: View)
    }
}
