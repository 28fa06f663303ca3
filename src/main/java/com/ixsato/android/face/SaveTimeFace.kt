/*
 * Declares a one-method callback that receives a single time string.
 */
package com.ixsato.android.face

interface SaveTimeFace {
    fun saveYMTime(time: String)
}
