/*
 * On success, unwraps the JSON payload into its integer "num" field and reports it with code 0,
 * otherwise code 2 with errorMsg.
 */
package com.ixsato.android.lib

import com.alibaba.fastjson.JSONObject
import com.ixsato.android.model.BaseResponse

class ServerApiGetGoodsCountClosure3 (private val backcall: (data: Any?, code: Int, msg: String) -> Unit) : (BaseResponse<JSONObject>?) -> Unit {
  override fun invoke(data: BaseResponse<JSONObject>?) {
    if(data!!.err!!){
      // fastjson's getIntValue yields 0 when "num" is absent.
      backcall(data.data.getIntValue("num"), 0, "")
    }else{
      backcall(null, 2, data.errorMsg)
    }
  }
  
}
