package com.ixsato.android.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Concrete ArrayList keeps the whole bean Serializable; every field has a default.
 */
data class ShareTabBean(
    /*标题*/
    val title: String = "",
    /*类型 0上面的数据 1筛选行业 2筛选平台*/
    val type: Int = 0,
    /*分销佣金 品质精选 营销 流量 营收*/
    val types: String = "",
    val data: String = "",
    val list: ArrayList<ScreenItemBean> = ArrayList()
) : Serializable
