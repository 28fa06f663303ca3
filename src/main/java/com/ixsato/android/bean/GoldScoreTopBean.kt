package com.ixsato.android.bean

/**
 * A plain class, so it has no equals or copy; only integral is a String.
 */
class GoldScoreTopBean(
    var integral: String = "0", // 当前积分
    var exchange: Int = 0, // 累计兑换
    var cumulative: Int = 0, // 累计获得
    var yesterday: Int = 0 // 昨日新增
)
