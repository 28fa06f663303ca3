/*
 * Declares a single callback that reports a success or failure result.
 */
package com.ixsato.android.face

interface WChartDialogFace {
    fun setWChartResult(isSuccess: Boolean)
}
