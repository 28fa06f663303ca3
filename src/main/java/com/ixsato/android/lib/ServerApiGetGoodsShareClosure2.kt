/*
 * Reports a Throwable as null data and code 1, with localized message plus a dash.
 */
package com.ixsato.android.lib

class ServerApiGetGoodsShareClosure2 (private val backcall: (data: Any?, code: Int, msg: String) -> Unit) : (Throwable) -> Unit {
  override fun invoke(e: Throwable) {
    backcall(null, 1, e.localizedMessage + "-")
  }
}
