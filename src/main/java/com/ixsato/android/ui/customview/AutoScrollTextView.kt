/*
 * Marquee text drawn by hand: init snapshots the text, the paint and the widths, and onDraw draws
 * at a moving x and invalidates itself while scrolling. Text changes after init are not drawn
 * until init runs again.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.WindowManager

/**
 * 横向滚动的公告文字（跑马灯）
 * 用法：设置 text 后 init(windowManager)，再 startScroll() / stopScroll()
 */
class AutoScrollTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var textLength = 0f // 文字宽度
    private var viewWidth = 0f // 控件宽度
    private var step = 0f // 已滚动的距离
    private var y = 0f // 文字基线
    private var viewPlusTextLength = 0f
    private var viewPlusTwoTextLength = 0f
    private var paintText: Paint? = null
    private var content = ""
    var isStarting = false
        private set

    /**
     * 按当前文字和控件（或屏幕）宽度算好滚动的起止位置
     */
    fun init(windowManager: WindowManager?) {
        paintText = paint
        content = text.toString()
        textLength = paint.measureText(content)
        viewWidth = width.toFloat()
        // Before layout, width is zero, so the display width is used instead when a WindowManager
        // is given.
        if (viewWidth == 0f && windowManager != null) {
            @Suppress("DEPRECATION")
            viewWidth = windowManager.defaultDisplay.width.toFloat()
        }
        // Drawing x is viewPlusTextLength minus step. Starting step at textLength puts the text's
        // left edge at viewWidth, just off the right side.
        step = textLength
        viewPlusTextLength = viewWidth + textLength
        viewPlusTwoTextLength = viewWidth + textLength * 2
        // Approximates the baseline as textSize below the top padding.
        y = textSize + paddingTop
    }

    fun startScroll() {
        isStarting = true
        invalidate()
    }

    fun stopScroll() {
        isStarting = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val p = paintText
        // Before init, it draws as a plain TextView.
        if (p == null) { // 还没 init 时照常显示
            super.onDraw(canvas)
            return
        }
        canvas.drawText(content, viewPlusTextLength - step, y, p)
        if (!isStarting) return
        step += 0.5f
        // For example, with viewWidth 300 and textLength 100, x runs from 300 to -100, wholly off
        // the left, then restarts. That is 800 frames at 0.5 px each.
        if (step > viewPlusTwoTextLength) step = textLength
        // Each frame requests the next. stopScroll leaves the text where it is.
        invalidate()
    }
}
