package com.ixsato.android.views

import android.content.Context
import android.graphics.Canvas
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * 文字按 degrees 旋转绘制的TextView (角标)
 */
class DrawText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    var degrees = 0
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.rotate(degrees.toFloat(), width / 2f, height / 2f)
        super.onDraw(canvas)
        canvas.restore()
    }
}
