/*
 * Declares a single callback that receives a withdrawal string.
 */
package com.ixsato.android.face

interface WithdrawFace {
    fun withdrawMoney(str : String)
}
