/*
 * Shortens counts of ten thousand or more to tenths of ten thousand with a w or 万 suffix; smaller
 * counts print unchanged.
 */
package com.ixsato.android.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 数量的显示格式：过万的数字缩写
 */
object FormatUtil {
    /**
     * 过万显示为 "1.2w"，不足一万原样显示
     */
    fun formatNumToW(num: Int): String {
        return if (num >= 10000) oneDecimal(num) + "w" else num.toString()
    }

    /**
     * 过万显示为 "1.2万"，不足一万原样显示
     */
    fun formatNum(num: Int): String {
        return if (num >= 10000) oneDecimal(num) + "万" else num.toString()
    }

    /** 以万为单位保留一位小数，去掉末尾的 ".0" */
    private fun oneDecimal(num: Int): String {
        // DOWN truncates rather than rounds: 12,999 gives 1.2, 10,000 gives 1 after stripping, and
        // toPlainString turns 100,000 into 10 rather than 1E+1.
        return BigDecimal(num).divide(BigDecimal(10000), 1, RoundingMode.DOWN).stripTrailingZeros().toPlainString()
    }
}
