/*
 * Single-method callback for reporting which position was selected.
 */
package com.ixsato.android.lib

interface SharedSelectFace {
    fun selected(position:Int)
}
