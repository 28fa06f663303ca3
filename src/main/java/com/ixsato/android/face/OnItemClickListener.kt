/*
 * Declares a one-method callback receiving an integer position and a string.
 */
package com.ixsato.android.face

interface OnItemClickListener {
    fun clickItem(position: Int, str: String)
}
