/*
 * Passes the Goods payload with code 0 when err is true, otherwise null, code 2 and errorMsg.
 */
package com.ixsato.android.lib

import com.ixsato.android.model.BaseResponse
import com.ixsato.android.model.Goods

class ServerApiGetGoodsDetailClosure3 (private val backcall: (data: Any?, code: Int, msg: String) -> Unit) : (BaseResponse<Goods>?) -> Unit {
  override fun invoke(data: BaseResponse<Goods>?) {
    // Throws if the response or err is null.
    if(data!!.err!!){
      backcall(data.data, 0, "")
    }else{
      backcall(null, 2, data.errorMsg)
    }
  }
}
