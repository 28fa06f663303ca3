/*
 * Declares a single callback, cancelUpdata, for implementers to handle.
 */
package com.ixsato.android.face

interface VersionDialogFace {
    fun cancelUpdata()
}
