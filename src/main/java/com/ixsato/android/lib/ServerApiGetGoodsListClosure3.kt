/*
 * Forwards the goods list unchanged when err is true, otherwise null data, code 2 and the server's
 * errorMsg.
 */
package com.ixsato.android.lib

import com.ixsato.android.model.BaseResponse
import com.ixsato.android.model.Goods

/**
 * 根据服务器返回结果回调商品列表: 成功为0, 失败为2
 */
class ServerApiGetGoodsListClosure3 (private val backcall: (data: Any?, code: Int, msg: String) -> Unit) : (BaseResponse<List<Goods>>?) -> Unit {
  override fun invoke(data: BaseResponse<List<Goods>>?) {
    // Throws before any callback if the response or err is null.
    if(data!!.err!!){
      backcall(data.data, 0, "")
    }else{
      backcall(null, 2, data.errorMsg)
    }
  }

}
