/*
 * Renders five fixed notification switches from one PullSwitchModel and sends each toggle to the
 * server through setOpen. Row position decides both the label and the model field that is read.
 * The same position also decides the key string sent on change, which matches that field's name.
 * Toggling does not write back into the model, so the switches are refreshed only by a later
 * update call.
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
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.PullSwitchModel

class MsgNotifySettingAdapter(private var data: PullSwitchModel,private var context: Context) : RecyclerView.Adapter<MsgNotifySettingAdapter.MsgSettingHolder>() {

    private lateinit var dataState : String
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MsgSettingHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.msg_setting_adapter, parent, false)
        return MsgSettingHolder(v)
    }

    override fun getItemCount(): Int {
        // Fixed at five rows, matching the five cases in onBindViewHolder.
        return 5
    }

    override fun onBindViewHolder(holder: MsgSettingHolder, position: Int) {
        // Removing the old listener first keeps the isChecked assignment below from firing the
        // previous binding's listener and sending an extra setOpen for a recycled row.
        holder.switch_sc.setOnCheckedChangeListener(null)
        when (position) {
            0 -> {
                holder.name_tv.text = "精选活动"
                // Any value other than "0" counts as on.
                holder.switch_sc.isChecked = (data.open_activity != "0")
            }
            1 -> {
                holder.name_tv.text = "邀请消息"
                holder.switch_sc.isChecked = (data.open_invite != "0")
            }
            2 -> {
                holder.name_tv.text = "资金消息"
                holder.switch_sc.isChecked = (data.open_capital != "0")
            }
            3 -> {
                holder.name_tv.text = "订单消息"
                holder.switch_sc.isChecked = (data.open_order != "0")
            }
            4 -> {
                holder.name_tv.text = "商学院消息"
                holder.switch_sc.isChecked = (data.open_college != "0")
            }
        }
        holder.switch_sc.setOnCheckedChangeListener { _, isChecked ->
            when(position){
                0 -> {
                    updateState("open_activity",isChecked,position)

                }
                1 -> {
                    updateState("open_invite",isChecked,position)
                }
                2 -> {
                    updateState("open_capital",isChecked,position)
                }
                3 -> {
                    updateState("open_order",isChecked,position)
                }
                4 -> {
                    updateState("open_college",isChecked,position)
                }
            }

        }
    }



    inner class MsgSettingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name_tv: TextView = itemView.findViewById(R.id.msg_setting_name)
        var switch_sc: Switch = itemView.findViewById(R.id.msg_setting_switch)
    }

    fun update(data: PullSwitchModel) {
        this.data  = data
        notifyDataSetChanged()
    }

    /**
     * Maps the checked state to "1" or "0" in dataState, which is assigned on both branches before
     * the request, so the lateinit field is always set when it is read.
     */
    private fun updateState(type: String,isCheck: Boolean,position: Int){
        if(isCheck){
            dataState = "1"
        }else{
            dataState = "0"
        }
        ServerApi.get().setOpen(type, dataState, object : CustomObserver<ArrayList<PullSwitchModel>>(context){
            override fun onNext(data: ArrayList<PullSwitchModel>) {
                super.onNext(data)
            }
        })
    }

}
