/*
 * Detects the soft keyboard opening and closing by comparing the root view's visible window frame
 * with the full root height on every global layout pass. Registration happens in the constructor,
 * so creating the object starts watching. Listeners added later hear only later transitions. A
 * boolean keeps the last state, so each listener gets one event per transition rather than one per
 * layout pass.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * 监听软键盘的打开和关闭：根布局可见区域比整屏矮出一截（超过屏高的1/4）就算键盘打开
 */
class SoftKeyboardStateWatcher(private val activityRootView: View, context: Context?) : ViewTreeObserver.OnGlobalLayoutListener {

    interface SoftKeyboardStateListener {
        fun onSoftKeyboardOpened(keyboardHeightInPx: Int)

        fun onSoftKeyboardClosed()
    }

    private val listeners = ArrayList<SoftKeyboardStateListener>()
    private var isSoftKeyboardOpened = false

    init {
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    /**
     * Example: a root height of 2000 and a visible bottom of 1200 give a gap of 800, which is
     * above 2000/4 = 500, so it reports open with 800 px. A gap of exactly 500 fires neither
     * branch and keeps the current state.
     */
    override fun onGlobalLayout() {
        val r = Rect()
        activityRootView.getWindowVisibleDisplayFrame(r)
        val screenHeight = activityRootView.rootView.height
        val heightDiff = screenHeight - r.bottom
        if (!isSoftKeyboardOpened && heightDiff > screenHeight / 4) {
            isSoftKeyboardOpened = true
            listeners.forEach { it.onSoftKeyboardOpened(heightDiff) }
        } else if (isSoftKeyboardOpened && heightDiff < screenHeight / 4) {
            isSoftKeyboardOpened = false
            listeners.forEach { it.onSoftKeyboardClosed() }
        }
    }

    /**
     * Listeners stay for the watcher's lifetime, and a listener added twice is notified twice.
     */
    fun addSoftKeyboardStateListener(listener: SoftKeyboardStateListener) {
        listeners.add(listener)
    }
}
