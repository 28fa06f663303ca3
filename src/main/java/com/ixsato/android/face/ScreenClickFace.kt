/*
 * Callbacks for a screen-filter selection, closing its popup state, and resetting data.
 */
package com.ixsato.android.face

interface ScreenClickFace {
    fun getClickScreenListener(subTitle: String, position: Int)
    fun closeScreenPopState()
    fun resetData()
}
