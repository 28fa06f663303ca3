/*
 * Declares a one-method callback taking two strings and an integer position.
 */
package com.ixsato.android.face

interface ChoiceClickFace {
    fun getChocieInfo(title: String, subTitle: String, position: Int)
}
