/*
 * Callbacks that take user or team ids, a position, or a TeamListBean.
 */
package com.ixsato.android.face

import com.ixsato.android.bean.TeamListBean

interface TeamFace {
    fun showReviseRemark(setuid : Int, pos : Int)
    fun getInviteDetail(team_uid : Int)
    fun getUserOrder(userId : Int, user: TeamListBean)
}
