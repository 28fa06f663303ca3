package com.ixsato.android.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * 限时抢购_data
 */

data class FlashSaleBean(
    var time: String = "",
    var title: String = "",
    var time_txt: String = "",
    var end: Long = 0,
    var status: String = "",
    var flashsale_times: String = "",
    var timenum: String = "",
    var active: Int = 0,
    var goods: ArrayList<GoodsInfoBean> = arrayListOf()
) : Serializable
