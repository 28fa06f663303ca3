/*
 * Callback pair: item selection with all-defaulted arguments, and closing the popup.
 */
package com.ixsato.android.face

interface PopClickFace {
    fun getClickItemListener(title: String = "", data: String = "", type: Int = 0, pos: Int = 0)
    fun closetPop()
}
