/*
 * Callback pair: sort selection with an optional title, and closing the sort popup.
 */
package com.ixsato.android.face

interface SortClickFace {
    fun getClickSortListener(title : String = "", data : String, pos : Int)
    fun closeSortPop()
}
