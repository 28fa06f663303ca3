/*
 * Declares a single callback with no arguments, run when code input finishes.
 */
package com.ixsato.android.face

interface PhoneCodeFace {
    fun onCodeInputFinish()
}
