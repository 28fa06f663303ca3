/*
 * Serializable team detail: money amounts are strings defaulting to "0", the two times are Long,
 * and the invite count is Int.
 */
package com.ixsato.android.bean

import java.io.Serializable

data class TeamDetailBean(
    /**可结算**/
    var yuemoney: String = "0",
    /**待确认**/
    var qurenmoney: String = "0",
    var last_order_time: Long = 0L,
    /**可邀请总数**/
    var invite_num: Int = 0,
    var last_invite_time: Long = 0
) : Serializable
