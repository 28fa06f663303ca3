/*
 * ImageSpan that draws its drawable centred on the vertical middle of the text line instead of on
 * the baseline.
 */
package com.ixsato.android.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * 图片与文字在行内垂直居中的ImageSpan（标题前的平台图标）
 */
class CenterAlignImageSpan(drawable: Drawable?) : ImageSpan(drawable) {

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
                      top: Int, y: Int, bottom: Int, paint: Paint) {
        val b = drawable
        val fm = paint.fontMetricsInt
        // 文字区域的中线减去图片高度的一半
        val transY = (y + fm.descent + y + fm.ascent) / 2 - b.bounds.bottom / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        b.draw(canvas)
        canvas.restore()
    }
}
