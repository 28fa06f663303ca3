/*
 * A NumberPicker whose positions 0..n-1 are labelled by a string list. Its selection is clamped
 * into range, and selected returns the label at the current position.
 */
package com.ixsato.android.views

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/**
 * 滚动选择一项 (年/月): setData 给出选项和选中的位置, selected 是选中的文字
 */
class PickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NumberPicker(context, attrs) {
    private var data: List<String> = emptyList()

    val selected: String
        get() = data.getOrElse(value) { "" }

    fun setData(data: List<String>, selected: Int) {
        this.data = data
        // Labels are cleared before the range changes, so the old labels are never paired with the
        // new min and max.
        displayedValues = null
        minValue = 0
        maxValue = (data.size - 1).coerceAtLeast(0)
        // An empty list leaves a 0..0 range with no labels, and selected then returns "" through
        // getOrElse.
        if (data.isNotEmpty()) displayedValues = data.toTypedArray()
        // An out-of-range position is clamped. With 3 items, selected 5 becomes 2 and -1 becomes
        // 0.
        value = selected.coerceIn(0, maxValue)
        wrapSelectorWheel = false
    }
}
