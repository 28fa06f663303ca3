package com.ixsato.android.bean

/**
 * One row of a standings list, with Int ids and status, and amounts and times as Strings.
 */
data class MyStandingsListBean(
        var id: Int = 0,
        var uid: Int = 0,
        var addtime: String = "",
        var status: Int = 0,
        var money: String = "",
        var punchcard_time: String = "",
        var income_money: String = "",
        var time: String = ""
)
