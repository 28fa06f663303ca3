/*
 * Holds one withdrawal record; money and addtime are the only non-null fields, the rest default to
 * null.
 */
package com.ixsato.android.bean

import java.io.Serializable

/**
 * Every parameter has a default, so a no-argument constructor exists; Serializable allows Java
 * serialization of whole records.
 */
data class WithdrawRecordBean(
  var id: String? = null,

  var user_id: String? = null,

  var user_name: String? = null,

  var alipay_name: String? = null,

  var alipay_account: String? = null,

  var alipay_num: String? = null,

  var money: String = "",

  var descr: String? = null,

  var type: String? = null,

  var status: String? = null,

  var optime: String? = null,

  var addtime: Int = 0,

  var soft_uid: String? = null,

  var soft_hezuo_id: String? = null
): Serializable
