/*
 * Forwards the shared goods list with code 0 when err is true, else null data, code 2 and
 * errorMsg.
 */
package com.ixsato.android.lib

import com.ixsato.android.model.BaseResponse
import com.ixsato.android.model.Goods

import java.util.ArrayList

/**
 * 根据服务器返回结果回调分享商品: 成功为0, 失败为2
 */
class ServerApiGetGoodsShareClosure3 (private val backcall: (data: Any?, code: Int, msg: String) -> Unit) : (BaseResponse<ArrayList<Goods>>?) -> Unit {
  override fun invoke(data: BaseResponse<ArrayList<Goods>>?) {
    // Comparing with == true sends a null err to the failure branch instead of throwing, though a
    // null response still throws.
    if(data!!.err == true){
      backcall(data.data, 0, "")
    }else{
      backcall(null, 2, data.errorMsg)
    }
  }

}
