/*
 * Declares a single callback method that takes no arguments and returns nothing.
 */
package com.ixsato.android.face

interface RedPacketFace {
    fun setCanShake()
}
