package com.ixsato.android.bean

/**
 * description: 团队列表
 */
data class TeamListBean(
    var team_num: String = "",  // 总人数
    var daymoney: String = "",  // 日预估
    var yuemoney: String = "",  // 月预估
    var yuenum: Int = 0,        // 月增长
    var daynum: Int = 0,        // 日增长
    var zjprocess: Int = 0      // 冲榜进度
) : UserInfoBean()
