package com.ixsato.android.bean

/**
 * 腾讯信息流广告的展示内容
 */
data class TencentFeedAdBean(
        var title: String? = "",
        var desc: String? = "",
        var imgUrl: String? = ""
)
