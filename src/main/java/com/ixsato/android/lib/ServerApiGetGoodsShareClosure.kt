/*
 * Singleton no-argument function whose invoke has an empty body.
 */
package com.ixsato.android.lib

object ServerApiGetGoodsShareClosure : () -> Unit {
  override fun invoke() {}
}
