/*
 * Forwards a nullable string to the wrapped callback with code 0 and an empty message.
 */
package com.ixsato.android.lib

/**
 * 成功取得数据后回调, 状态码为0
 */
class ServerApiGetCouponClosure3 (private val backcall: (data: Any?, code: Int, msg: String) -> Unit) : (String?) -> Unit {
  override fun invoke(data: String?) {
    backcall(data, 0, "")
  }

}
