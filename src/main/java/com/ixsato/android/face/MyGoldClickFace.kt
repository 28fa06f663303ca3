/*
 * Declares a single callback with no arguments for a money change.
 */
package com.ixsato.android.face

interface MyGoldClickFace {
    fun changeMoney()
}
