/*
 * Does nothing when invoked; a no-argument callback with an empty body.
 */
package com.ixsato.android.lib

internal object ServerApiGetRecomDataClosure : () -> Unit {
    override fun invoke() {
    }
}
