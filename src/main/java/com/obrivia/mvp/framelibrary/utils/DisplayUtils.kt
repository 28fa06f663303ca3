/*
 * Converts dp values to whole pixels using the context's density, or the system density when
 * context is null.
 */
package com.obrivia.mvp.framelibrary.utils

import android.content.Context
import android.content.res.Resources

/**
 * 尺寸换算
 */
object DisplayUtils {
    /**
     * dp 转 px（四舍五入）
     */
    fun dp2px(context: Context?, dpValue: Float): Int {
        val density = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        // Adding 0.5 before truncating rounds to nearest: 3dp at density 1.5 is 4.5, which becomes
        // 5. Negative values still truncate toward zero.
        return (dpValue * density + 0.5f).toInt()
    }

    fun dp2px(context: Context?, dpValue: Int): Int {
        return dp2px(context, dpValue.toFloat())
    }
}
