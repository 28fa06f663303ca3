/*
 * Dialog about a team member: onCreate sets the layout, an 80-percent-wide window and a close
 * button, and update later writes the member's nickname into it.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.bean.UserOrderBean

/**
 * 团队成员收益弹框：成员昵称，点“知道了”关闭
 */
class TeamInfoDialog(context: Context) : Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_team_info)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tvOk).setOnClickListener { dismiss() }
    }

    fun update(data: UserOrderBean, user: UserInfoBean) {
        // The safe call leaves the text unchanged if the view isn't found, for example when update
        // runs before the content view is set.
        findViewById<TextView>(R.id.tvNick)?.text = user.nickname
    }
}
