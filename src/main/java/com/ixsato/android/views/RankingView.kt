/*
 * A view that fills an anti-aliased blue four-sided band in its top-left corner. The band lies
 * between the line from (0,100) to (100,0) and the line from (0,50) to (50,0), in pixels. Its size
 * does not depend on the view's size.
 */
package com.ixsato.android.views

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
        var paint: Paint = Paint()
        paint.color = Color.parseColor("#6796f8")
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        var path:Path=Path()
        path.moveTo(0f,100f)
        path.lineTo(100f,0f)
        path.lineTo(50f,0f)
        path.lineTo(0f,50f)
        path.close()
        canvas?.drawPath(path,paint);
    }
}
