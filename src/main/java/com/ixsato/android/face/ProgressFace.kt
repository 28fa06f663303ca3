/*
 * Declares a single callback with no arguments for progress updates.
 */
package com.ixsato.android.face

interface ProgressFace {
    fun getProgress()
}
