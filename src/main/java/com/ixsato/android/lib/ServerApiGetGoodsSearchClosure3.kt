/*
 * Passes the GoodsSearch payload with code 0 when err is true, otherwise null, code 2 and
 * errorMsg.
 */
package com.ixsato.android.lib

import com.ixsato.android.model.BaseResponse
import com.ixsato.android.model.GoodsSearch

class ServerApiGetGoodsSearchClosure3 (private val backcall: (data: Any?, code: Int, msg: String) -> Unit) : (BaseResponse<GoodsSearch>?) -> Unit {
  override fun invoke(data: BaseResponse<GoodsSearch>?) {
    // A null response or err throws here.
    if(data!!.err!!){
      backcall(data.data, 0, "")
    }else{
      backcall(null, 2, data.errorMsg)
    }
  }
  
}
