/*
 * Singleton no-argument function whose invoke has an empty body.
 */
package com.ixsato.android.lib

object ServerApiGetGoodsCountClosure : () -> Unit {
  override fun invoke() {}
}
