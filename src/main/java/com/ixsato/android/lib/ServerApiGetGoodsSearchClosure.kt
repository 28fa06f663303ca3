/*
 * Singleton no-argument function whose invoke has an empty body.
 */
package com.ixsato.android.lib

object ServerApiGetGoodsSearchClosure : () -> Unit {
  override fun invoke() {}
  
}
