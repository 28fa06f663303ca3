/*
 * Declares a single callback that receives a new order value.
 */
package com.ixsato.android.face

interface StickAdapterFace {
    fun orderChange(order : Int)
}
