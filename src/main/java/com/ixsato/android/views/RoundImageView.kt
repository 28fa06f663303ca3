/*
 * An ImageView that clips its drawing to a rounded rect. setCurrRound converts dp to pixels and
 * redraws, and onDraw applies the clip only when the radius is positive.
 */
package com.ixsato.android.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

/**
 * 圆角图片: setCurrRound 设圆角半径 (dp)
 */
class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private var round = 0f
    private val path = Path()

    fun setCurrRound(dp: Int) {
        // For example, 8 dp at density 3 gives a 24px radius.
        round = dp * resources.displayMetrics.density
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (round > 0) {
            path.reset()
            // The path is rebuilt each draw from the current size, so it follows resizes. The clip
            // comes before super.onDraw so the image is painted inside it.
            path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), round, round, Path.Direction.CW)
            canvas.clipPath(path)
        }
        super.onDraw(canvas)
    }
}
