/*
 * Declares a single callback that receives the clicked item's position.
 */
package com.ixsato.android.face

interface OnItemClickFace {
    fun onItemClick(position: Int)
}
