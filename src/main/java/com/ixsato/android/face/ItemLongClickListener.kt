/*
 * Declares a one-method callback that receives only an integer position.
 */
package com.ixsato.android.face

interface ItemLongClickListener {
    fun getItemLongClick(position: Int)
}
