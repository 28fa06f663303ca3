/*
 * Detail card for one team member: onCreate only sets the layout, width and close button. update
 * fills every field, taking profile data from a TeamListBean and earnings and activity from a
 * TeamDetailBean, and formats times through TimeUtils and the local time helper.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.bean.TeamDetailBean
import com.ixsato.android.bean.TeamListBean
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.TimeUtils

/**
 * 团队成员详情弹框：头像、昵称（备注）、微信号、注册时间，本月可结算与待确认收益、最近下单，可邀请人数与最近邀请
 */
class TeamRemberDialog(context: Context) : Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_team_rember)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tvClose).setOnClickListener { dismiss() }
    }

    /**
     * Views are looked up without null checks, so update must run after onCreate, that is after
     * the dialog is shown.
     */
    fun update(user: TeamListBean, detail: TeamDetailBean) {
        ImageViewBind.setImage(context, findViewById<ImageView>(R.id.ivAvatar), user.headimg, null, "circleCrop")
        // An empty remark shows only the nickname; nickname "Tom" with remark "A" shows "Tom(A)".
        findViewById<TextView>(R.id.tvNick).text = if (user.remake.isEmpty()) user.nickname else "${user.nickname}(${user.remake})"
        findViewById<TextView>(R.id.tvWeixin).text = "微信号：${user.wx_account.ifEmpty { "未填写" }}"
        findViewById<TextView>(R.id.tvRegTime).text = "注册时间：${TimeUtils.getYMDHMS(user.reg_time)}"
        findViewById<TextView>(R.id.tvYueMoney).text = "￥${detail.yuemoney}"
        findViewById<TextView>(R.id.tvQurenMoney).text = "￥${detail.qurenmoney}"
        findViewById<TextView>(R.id.tvLastOrder).text = "最近下单：${time(detail.last_order_time)}"
        findViewById<TextView>(R.id.tvInviteNum).text = "${detail.invite_num}"
        findViewById<TextView>(R.id.tvLastInvite).text = "最近邀请：${time(detail.last_invite_time)}"
    }

    /**
     * Zero or negative timestamps mean no record and show the placeholder text instead of a
     * formatted date.
     */
    private fun time(t: Long) = if (t > 0) TimeUtils.getYMDHMS(t) else "暂无"
}
