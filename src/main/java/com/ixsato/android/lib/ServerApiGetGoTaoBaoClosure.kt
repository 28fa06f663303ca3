/*
 * Singleton no-argument function whose invoke has an empty body.
 */
package com.ixsato.android.lib

object ServerApiGetGoTaoBaoClosure : () -> Unit {
    override fun invoke() {}
  
}
