/*
 * Binds each MyStandingsListBean to a row showing its time, amount, apply time and status. The
 * status chooses the status label, the text colours of three views and the punch-card line: 0 is
 * waiting, 1 shows income and punch-card time, and -1 is failure.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.MyStandingsListBean

class MyStandingsAdapter(context: Context) :
    BaseDelegateAdapter<MyStandingsListBean>(context) {
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun getLayoutId(): Int {
        return R.layout.adapter_my_standings
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Shared palette for the status branches: yellow while waiting, red time and amount with a
        // green status on success, and all green on failure.
        val yellow = Color.parseColor("#ff9000")
        val green = Color.parseColor("#23b518")
        val red = Color.parseColor("#f64c4c")
        val bean = mDatas[position] as MyStandingsListBean
        val time = holder.getView<TextView>(R.id.tvTime)
        val money = holder.getView<TextView>(R.id.tvRankingMoney)
        val status = holder.getView<TextView>(R.id.tvStatus)

        val applyTime = holder.getView<TextView>(R.id.tvApplyTime)
        val punchCardTime  = holder.getView<TextView>(R.id.tvPunchCardTime)

        time.text = bean.time
        // Prefixes the stake amount with a fixed label; the value is inserted as it is, without
        // formatting.
        money.text = "投入${bean.money}"


        applyTime.text = bean.addtime


        // Only statuses 0, 1 and -1 are handled; any other value leaves the status, punch-card
        // text and colours as the recycled view had them.
        when (bean.status) {
            0 -> {
                status.text = "等待打卡"
                time.setTextColor(yellow)
                money.setTextColor(yellow)
                status.setTextColor(yellow)
                punchCardTime.text = "未打卡"
            }
            1 -> {
                // income_money is joined to the label by string concatenation, so its text form is
                // shown unchanged.
                status.text = "收入：" + bean.income_money
                time.setTextColor(red)
                money.setTextColor(red)
                status.setTextColor(green)
                punchCardTime.text = "打卡时间："+bean.punchcard_time
            }
            -1 -> {
                status.text = "早起失败"
                time.setTextColor(green)
                money.setTextColor(green)
                status.setTextColor(green)
                punchCardTime.text = "很遗憾,未参与打卡"
            }
        }
    }

}
