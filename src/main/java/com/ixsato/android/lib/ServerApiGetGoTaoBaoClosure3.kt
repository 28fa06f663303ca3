/*
 * Turns a server response into a callback call, chosen by the err flag, and passes errorMsg
 * through in both branches.
 */
package com.ixsato.android.lib

import com.ixsato.android.model.BaseResponse

/**
 * 根据服务器返回结果回调: 成功为0, 失败为2
 */
class ServerApiGetGoTaoBaoClosure3 (private val backcall: (data: Any?, code: Int, msg: String) -> Unit) : (BaseResponse<String>?) -> Unit {
  override fun invoke(data: BaseResponse<String>?) {
    // Both !! throw if the response or its err flag is null, so the callback is not reached.
    if(data!!.err!!){
      backcall(data.data, 0, data.errorMsg)
    }else{
      backcall(null, 2, data.errorMsg)
    }
  }

}
