/*
 * Does nothing when invoked; a no-argument callback with an empty body.
 */
package com.ixsato.android.lib

internal object ServerApiGetNoticeDataClosure : () -> Unit {
    override fun invoke() {
    }
}
