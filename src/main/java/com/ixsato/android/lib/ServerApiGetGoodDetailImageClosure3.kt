/*
 * Chooses the callback code only by whether the payload is present, ignoring err and errorMsg, so
 * the message is always empty.
 */
package com.ixsato.android.lib

import com.ixsato.android.model.BaseResponse
import com.ixsato.android.model.GoodDetailImage

/**
 * 有数据时回调0, 否则回调2
 */
class ServerApiGetGoodDetailImageClosure3 (private val backcall: (data: Any?, code: Int, msg: String) -> Unit) : (BaseResponse<GoodDetailImage>) -> Unit {
  override fun invoke(data: BaseResponse<GoodDetailImage>) {
    // The response is non-null by type, so only its data field needs checking.
    if(data.data != null){
      backcall(data.data, 0, "")
    }else{
      backcall(null, 2, "")
    }
  }

}
