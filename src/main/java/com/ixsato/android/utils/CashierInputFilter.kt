/*
 * Input filter for money fields that tests the whole text an edit would produce against a pattern
 * of digits with at most one dot and two decimals.
 */
package com.ixsato.android.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * 金额输入：只收数字和一个小数点，小数点后最多两位
 */
class CashierInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)
        // Returning null keeps the edit and "" drops it. For example, typing 5 after "12.34" gives
        // "12.345" and is rejected, while a lone leading "." is accepted.
        return if (result.isEmpty() || Regex("\\d*(\\.\\d{0,2})?").matches(result)) null else ""
    }
}
