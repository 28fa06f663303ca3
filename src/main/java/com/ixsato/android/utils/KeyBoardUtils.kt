/*
 * Shows or hides the soft keyboard for an activity, targeting its focused view or, when none is
 * focused, its window's decor view.
 */
package com.ixsato.android.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘的打开和关闭
 */
object KeyBoardUtils {

    /**
     * 关闭软键盘（当前有焦点的View的）
     */
    fun closeKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        // Hiding needs only a window token, which any view attached to the window provides.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 打开软键盘（给当前有焦点的View输入）
     */
    fun showKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        val view: View = activity.currentFocus ?: activity.window?.decorView ?: return
        // The target view takes focus first, since showSoftInput acts on the focused view.
        view.requestFocus()
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
