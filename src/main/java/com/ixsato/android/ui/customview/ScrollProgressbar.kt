/*
 * Draws a horizontal track as a rounded rectangle, with a fixed-width thumb that slides along it
 * according to value/maxValue. Assigning value posts an invalidate, so onDraw repaints through
 * drawSth. onSizeChanged stores w and h, and gives valueWidth its default; drawSth reads those
 * fields on every frame. If a padding pair is too large for the current size, drawSth shrinks it
 * and writes the smaller value back into the field, so later frames keep the reduced padding.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

import com.ixsato.android.R

class ScrollProgressbar : View {
    /**
     * Created in initView and shared by both rectangles; its color is switched to bgColor and then
     * to valueColor on each draw.
     */
    private var mPaint: Paint? = null
    var maxValue: Float = 100f
    /**
     * maxValue is not validated, so keep it above zero; a zero max makes the thumb position divide
     * by zero.
     */
    var value: Float = 0f
        set(value) {
            field = value
            postInvalidate()
        }
    /**
     * Thumb width in pixels. A value of 0 lets onSizeChanged set it to half the view width, but
     * only while it is still 0.
     */
    var valueWidth: Int = 0
    /**
     * Last size from onSizeChanged; both stay 0 until the view has been laid out.
     */
    var w: Int = 0
    var h: Int =0
    private var bgPadding_left = 5
    private var bgPadding_top = 20
    private var bgPadding_right = 5
    private var bgPadding_bottom = 20

    private var valuePadding_left = 5
    private var valuePadding_top = 5
    private var valuePadding_right = 5
    private var valuePadding_bottom = 5
    /**
     * These defaults are replaced in initView by the colorAccent and colorPrimary resources.
     */
    var bgColor = Color.argb(255, 255, 105, 180)
    var valueColor = Color.argb(255, 220, 20, 60)

    /**
     * Goes through the value setter, which already requests a redraw; nothing is animated here.
     */
    fun setValueAnimation(value: Float) {
        this.value = value
        postInvalidate()
    }

    /**
     * The two-argument form mirrors left onto right and top onto bottom. It does not invalidate,
     * so the change shows only on the next draw.
     */
    fun setBgPadding(left: Int, top: Int) {
        this.bgPadding_left = left
        this.bgPadding_right = left
        this.bgPadding_top = top
        this.bgPadding_bottom = top
    }

    fun setBgPadding(left: Int, top: Int, right: Int, bottom: Int) {
        this.bgPadding_left = left
        this.bgPadding_right = right
        this.bgPadding_top = top
        this.bgPadding_bottom = bottom
    }

    fun setValuePadding(left: Int, top: Int) {
        this.valuePadding_left = left
        this.valuePadding_right = left
        this.valuePadding_top = top
        this.valuePadding_bottom = top
    }

    fun setValuePadding(left: Int, top: Int, right: Int, bottom: Int) {
        this.valuePadding_left = left
        this.valuePadding_right = right
        this.valuePadding_top = top
        this.valuePadding_bottom = bottom
    }

    /**
     * Every constructor runs initView, so the paint exists before the first onDraw.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context)
    }

    private fun initView(context: Context) {
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint!!.style = Paint.Style.FILL
        bgColor = ContextCompat.getColor(context, R.color.colorAccent)
        valueColor = ContextCompat.getColor(context, R.color.colorPrimary)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        this.w = w
        this.h = h
        if (valueWidth == 0) {
            valueWidth = w / 2
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawSth(canvas)
    }


    private fun drawSth(canvas: Canvas) {
        mPaint!!.isAntiAlias = true // 抗锯齿
        mPaint!!.color = bgColor

        // Example: with h = 30 and the default 20/20, the sum 40 is at least 30, so each side
        // becomes (30-2)/2 = 14, leaving a 2 px band. Widths are clamped the same way, leaving
        // about 10 px.
        if (bgPadding_top + bgPadding_bottom >= h) {
            bgPadding_top = (h - 2) / 2
            bgPadding_bottom = bgPadding_top
        }
        if (bgPadding_left + bgPadding_right >= w) {
            bgPadding_left = (w - 10) / 2
            bgPadding_right = bgPadding_left
        }

        val bgRect = RectF((0 + bgPadding_left).toFloat(), bgPadding_top.toFloat(), (w - bgPadding_right).toFloat(), (h - bgPadding_bottom).toFloat())
        // Both corner radii are taken from the rectangle's bottom coordinate rather than from its
        // height.
        val rx = bgRect.bottom
        val ry = bgRect.bottom

        canvas.drawRoundRect(bgRect, rx, ry, mPaint!!)

        mPaint!!.color = valueColor

        if (valuePadding_top + valuePadding_bottom >= h) {
            valuePadding_top = (h - 2) / 2
            valuePadding_bottom = valuePadding_top
        }
        if (valuePadding_left + valuePadding_right >= w) {
            valuePadding_left = (w - 10) / 2
            valuePadding_right = valuePadding_left
        }

        val baseLeftPadding = valuePadding_left
        val baseBottomPadding = (h - valuePadding_bottom).toFloat()
        // This is the distance the thumb can travel. Example: w = 200, valueWidth = 100 and
        // paddings of 5 give 90; value 50 of 100 puts the thumb at 5 + 45 = 50 to 150, and value
        // 100 puts it at 95 to 195.
        val lengthWidth = (w - valueWidth - valuePadding_left - valuePadding_right).toFloat()
        val valueRect = RectF(baseLeftPadding + value * lengthWidth / maxValue
                , valuePadding_top.toFloat(),
                baseLeftPadding + value * lengthWidth / maxValue + (valueWidth),
                baseBottomPadding)

        val vrx = valueRect.bottom
        val vry = valueRect.bottom
        canvas.drawRoundRect(valueRect, vrx, vry, mPaint!!)

    }
}
