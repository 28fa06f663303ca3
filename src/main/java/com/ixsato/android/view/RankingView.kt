/*
 * Draws a filled, anti-aliased blue quadrilateral through (0,100), (100,0), (50,0) and (0,50) in
 * fixed pixels, whatever the view's size. The paint and path are rebuilt on every draw, which the
 * lint suppression allows.
 */
package com.ixsato.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View

class RankingView(context: Context) : View(context) {
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = Color.parseColor("#6796f8")
        paint.style = Paint.Style.FILL

        val path = Path()
        path.moveTo(0F, 100F)
        path.lineTo(100F, 0F)
        path.lineTo(50F, 0F)
        path.lineTo(0F, 50F)
        path.close()

        canvas?.drawPath(path, paint)
    }
}
