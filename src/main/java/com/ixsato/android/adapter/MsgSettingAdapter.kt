/*
 * Shows a fixed list of five notification switches, each row tied to one field of a PushBean,
 * where any value other than "0" shows the switch as on. Toggling a switch sends the matching key
 * and 1 or 0 to the presenter through updateState. The adapter never changes data itself, so the
 * switches only show a new server state once update() supplies a new PushBean and redraws every
 * row. Position picks the label, the field read and the key sent, so those three mappings must
 * stay in the same order.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.bean.PushBean
import com.ixsato.android.contract.MsgContract

class MsgSettingAdapter(
        private var data: PushBean,
        private val context: Context,
        private val mPresent: MsgContract.MsgSettingPresenterI
) : RecyclerView.Adapter<MsgSettingAdapter.MsgSettingHolder>() {
    /**
     * Holds the last value sent to the presenter, 1 for on and 0 for off; only updateState writes
     * it.
     */
    private var dataState = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MsgSettingHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_msg_setting_adapter, parent, false)
        return MsgSettingHolder(view)
    }

    override fun onBindViewHolder(holder: MsgSettingHolder, position: Int) {
        // Clearing the listener before setting isChecked stops a recycled holder's old listener
        // from firing and sending an update for the wrong row while its checked state is restored.
        holder.sSwitch.setOnCheckedChangeListener(null)
        when (position) {
            0 -> {
                holder.tvName.text = "精选活动"
                // Only the exact string "0" reads as off; any other value, for example "1", shows
                // the switch on.
                holder.sSwitch.isChecked = data.activity != "0"

            }
            1 -> {
                holder.tvName.text = "邀请消息"
                holder.sSwitch.isChecked = data.invite != "0"

            }
            2 -> {
                holder.tvName.text = "资金消息"
                holder.sSwitch.isChecked = data.capital != "0"

            }
            3 -> {
                holder.tvName.text = "订单消息"
                holder.sSwitch.isChecked = data.order != "0"

            }
            4 -> {
                holder.tvName.text = "商学院消息"
                holder.sSwitch.isChecked = data.college != "0"

            }
        }
        // The listener captures position at bind time, which stays valid because the row count is
        // fixed and rows are never inserted or moved. The key sent for each position must match
        // the field read above for that same position.
        holder.sSwitch.setOnCheckedChangeListener { _, isChecked ->
            when (position) {
                0 -> {//精选活动
                    updateState("activity", isChecked)
                }
                1 -> {//邀请消息
                    updateState("invite", isChecked)
                }
                2 -> {//资金消息
                    updateState("capital", isChecked)
                }
                3 -> {//订单消息
                    updateState("order", isChecked)
                }
                4 -> {//商学院消息
                    updateState("college", isChecked)
                }
            }
        }
    }

    /**
     * Replaces the whole bean and redraws all five rows; this is how a confirmed state from the
     * presenter reaches the switches.
     */
    fun update(data: PushBean) {
        this.data = data
        notifyDataSetChanged()
    }

    /**
     * Fixed at five because onBindViewHolder handles only positions 0 to 4; any further row would
     * keep a recycled holder's old label and switch.
     */
    override fun getItemCount() = 5

    /**
     * Maps checked to 1 and unchecked to 0. For example, turning off position 2 calls
     * mPresent.updateState("capital", 0).
     */
    private fun updateState(type: String, isCheck: Boolean) {
        dataState = if (isCheck) 1 else 0
        mPresent.updateState(type, dataState)
    }

    inner class MsgSettingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView = itemView.findViewById(R.id.tvName)
        var sSwitch: Switch = itemView.findViewById(R.id.sSwitch)
    }
}
