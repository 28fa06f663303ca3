/*
 * A GridView that measures itself tall enough for all its rows, so it doesn't scroll inside a
 * scrolling parent. After drawing its children it adds light grey lines between cells: one on the
 * right of each cell except the last in a row, and one under every cell.
 */
package com.ixsato.android.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.GridView

/**
 * 格子之间画分隔线的GridView, 不滚动 (量出所有行的高度)
 */
class LineGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        GridView(context, attrs, defStyleAttr) {
    private val linePaint = Paint().apply { color = Color.parseColor("#eeeeee") }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Int.MAX_VALUE shr 2 is the largest size a MeasureSpec can hold. AT_MOST with it lets the
        // grid report the full height of every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Clamped to 1 so the modulo below never divides by zero or a negative column count.
        val columns = numColumns.coerceAtLeast(1)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // With 3 columns, children 0 and 1 get a right line and child 2 does not (3 % 3 == 0).
            // Every child gets a bottom line.
            if ((i + 1) % columns != 0) {
                canvas.drawLine(child.right.toFloat(), child.top.toFloat(), child.right.toFloat(), child.bottom.toFloat(), linePaint)
            }
            canvas.drawLine(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), child.bottom.toFloat(), linePaint)
        }
    }
}
