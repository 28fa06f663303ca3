/*
 * Declares a single callback that receives a chosen photo's position.
 */
package com.ixsato.android.face

interface SharedFace {
    fun choosedPhoto(position : Int)
}
