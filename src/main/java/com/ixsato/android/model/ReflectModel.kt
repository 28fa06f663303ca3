package com.ixsato.android.model

/** 旧版数据 (http/ServerApi): 提现 — 可提现金额、是否绑定了支付宝(0|未绑定, 1|已绑定)、提现规则 */
class ReflectModel {
    var money: String = ""
    var isBdAlipay: Int = 0
    var rule: String = ""
}
