/*
 * A stateless no-argument callback whose invoke does nothing.
 */
package com.ixsato.android.lib

internal object ServerApiGetCatHotSearchClosure : (() -> Unit)
{
    override fun invoke() {
    }
}
