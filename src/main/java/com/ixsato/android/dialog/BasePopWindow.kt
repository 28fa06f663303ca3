/*
 * Base for full-height dropdown popups. The setHeight override remembers whether MATCH_PARENT was
 * requested, and showAsDropDown uses that flag on API 24 and above to replace the height with the
 * space between the anchor's bottom and the screen bottom. fill is the shared setup that
 * subclasses call once from init; it requests MATCH_PARENT and so turns the flag on.
 */
package com.ixsato.android.dialog

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * 下拉弹窗基类：Android 7.0 起全屏高度的 PopupWindow 用 showAsDropDown 会盖住锚点，
 * 这里改为从锚点下方铺到屏幕底部
 */
open class BasePopWindow(context: Context) : PopupWindow(context) {

    // 是否铺满锚点下方
    private var fillBelow = false

    /**
     * Every height assignment, including the height property set in fill, passes through here and
     * updates fillBelow.
     */
    override fun setHeight(height: Int) {
        fillBelow = height == ViewGroup.LayoutParams.MATCH_PARENT
        super.setHeight(height)
    }

    /**
     * 铺满的弹窗：内容、宽高、背景；可获焦点，点外面关闭
     */
    protected fun fill(view: View, background: Int) {
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // The background resource is usually a translucent color, which dims everything below the
        // anchor.
        setBackgroundDrawable(view.context.resources.getDrawable(background))
        // Focusable plus outside-touchable lets back and outside taps close the popup.
        isFocusable = true
        isOutsideTouchable = true
    }

    /**
     * Only this four-argument overload is overridden; the flag is checked again on each show, so
     * the height is recomputed if the anchor has moved.
     */
    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        if (anchor != null && fillBelow && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val rect = Rect()
            // rect.bottom is the anchor's lower edge in screen coordinates.
            anchor.getGlobalVisibleRect(rect)
            // super.setHeight skips the override, so fillBelow stays true. For example, with a
            // 1920 px high screen and an anchor bottom of 300, the height becomes 1620.
            super.setHeight(anchor.resources.displayMetrics.heightPixels - rect.bottom)
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }
}
