/*
 * A stateless no-argument callback whose invoke does nothing.
 */
package com.ixsato.android.lib

internal object ServerApiDelKeyWordClosure : (() -> Unit)
{
    override fun invoke() {
    }
}
