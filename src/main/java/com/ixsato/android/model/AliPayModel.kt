package com.ixsato.android.model

/** 旧版数据 (http/ServerApi, lib/ServerApi): 提现记录 */
class AliPayModel {
    var status = ""
    var descr = ""
    var alipay_num = ""
    var addtime = ""
    var money = ""
}
