/*
 * Mutable settlement record that keeps all its money amounts as strings rather than numbers.
 */
package com.ixsato.android.bean

import java.util.ArrayList

/**
 * Only kdf_money defaults to "0", and each instance gets its own new, empty source list.
 */
data class SettleDetailBean(
    var id: Int = 0,
    var user_id: String = "",
    var user_money: String = "",
    var team_money: String = "",
    var teams_money: String = "",
    var taobao_money: String = "",
    var alipay_money: String = "",
    var earning_money: String = "",
    var earning_date: String = "",
    var kdf_money: String = "0",
    var addtime: Int = 0,
    var source: ArrayList<String> = ArrayList()
)
