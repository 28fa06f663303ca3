/*
 * Shows a 0–5 rating as a row of five star characters in a text view, clamping the mark and
 * optionally rounding it up first.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView

/**
 * 店铺评分星级：满分五星，整数模式下按整颗星显示
 */
class StarBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    private var integerMark = false

    init {
        setTextColor(Color.parseColor("#ff1951"))
    }

    fun setIntegerMark(integerMark: Boolean) {
        this.integerMark = integerMark
    }

    fun setStarMark(mark: Float) {
        // Example: 3.2 in integer mode rounds up to 4 and gives "★★★★☆". Without integer mode,
        // full is 3 and five characters are still produced. Values of -1 and 7 clamp to 0 and 5.
        val stars = Math.max(0F, Math.min(5F, if (integerMark) Math.ceil(mark.toDouble()).toFloat() else mark))
        val full = stars.toInt()
        text = "★".repeat(full) + (if (stars > full) "☆" else "") + "☆".repeat(5 - full - (if (stars > full) 1 else 0))
    }
}
