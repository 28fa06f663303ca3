package com.ixsato.android.bean

/**
 * description:  导师二维码
 */
data class TutorCodeBean(
    var qrcode: String = "",    // 二维码
    var wx_account: String = "" // 微信号
)
