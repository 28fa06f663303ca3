/*
 * Lists score history as one vlayout section, with one row per GoldScoreBean showing its name,
 * formatted time and a signed amount. The type flag picks the amount: points keep their own sign,
 * while growth value always gets a "+" prefix. update replaces the list reference and redraws.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.GoldScoreBean
import com.ixsato.android.utils.TimeUtils

import java.util.ArrayList

class MyGoldListAdapter(
        var context: Context,
        var data: ArrayList<GoldScoreBean>,
        var mHelper: LayoutHelper,
        var type: Int = 0  //0 显示积分  其他 显示成长值
) :
        DelegateAdapter.Adapter<MyGoldListAdapter.MyGoldListHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyGoldListHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_my_gold_list, parent, false)
        return MyGoldListHolder(view)
    }

    /**
     * The row count follows the current list, so an empty list shows no rows.
     */
    override fun getItemCount() = data.size

    override fun onCreateLayoutHelper() = mHelper

    override fun onBindViewHolder(holder: MyGoldListHolder, position: Int) {
        val bean = data[position]
        holder.tvName.text = bean.typesName
        // The formatting of addtime is left entirely to TimeUtils.getYMDHM.
        val ymdhm = TimeUtils.getYMDHM(bean.addtime)
        holder.tvTime.text = ymdhm
        // In points mode, only positive values get a "+" prefix. For example, 20 shows "+20", 0
        // shows "0", and -5 shows "-5" because a negative keeps its own minus sign.
        if (type == 0) {
            if (bean.integral > 0) {
                holder.tvAdd.text = "+" + bean.integral
            } else {
                holder.tvAdd.text = "" + bean.integral
            }
        } else {
            // Any non-zero type shows growth value, always with a "+" prefix; for example, 8 shows
            // "+8".
            holder.tvAdd.text = "+" + bean.growup_num
        }

    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later edits to that list
     * appear after the next notify.
     */
    fun update(data: ArrayList<GoldScoreBean>) {
        this.data = data
        notifyDataSetChanged()
    }


    class MyGoldListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView = itemView.findViewById(R.id.tvName)
        var tvTime: TextView = itemView.findViewById(R.id.tvTime)
        var tvAdd: TextView = itemView.findViewById(R.id.tvAdd)
    }
}
