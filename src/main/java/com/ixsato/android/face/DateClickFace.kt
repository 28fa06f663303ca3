/*
 * Declares a single callback with no arguments for closing a popup.
 */
package com.ixsato.android.face

interface DateClickFace {
    fun closePop()
}
