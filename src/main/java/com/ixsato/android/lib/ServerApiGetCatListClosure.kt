/*
 * A stateless no-argument callback whose invoke does nothing.
 */
package com.ixsato.android.lib

internal object ServerApiGetCatListClosure : (() -> Unit)
{
    override fun invoke() {
    }
}
