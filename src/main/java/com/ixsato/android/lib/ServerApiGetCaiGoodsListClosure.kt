/*
 * A stateless no-argument callback whose invoke does nothing.
 */
package com.ixsato.android.lib

internal object ServerApiGetCaiGoodsListClosure : (() -> Unit)
{
    override fun invoke() {
    }
}
