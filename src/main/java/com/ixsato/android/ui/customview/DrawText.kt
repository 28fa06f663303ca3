/*
 * TextView that draws its text rotated by an integer number of degrees around its center.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.graphics.Canvas
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * 旋转文字：按degrees绕中心旋转后绘制（排行角标里的名次）
 */
class DrawText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var degrees = 0

    fun setDegrees(degrees: Int) {
        this.degrees = degrees
        // Redraws so a new angle shows at once.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        // The rotation is about the view's center. save and restore keep it from leaking into
        // later drawing on this canvas.
        canvas.rotate(degrees.toFloat(), width / 2f, height / 2f)
        super.onDraw(canvas)
        canvas.restore()
    }
}
