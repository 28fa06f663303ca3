/*
 * Renders a single summary card as one section of a vlayout DelegateAdapter, showing four figures
 * from a GoldScoreTopBean and passing taps on the change area to MyGoldClickFace. The caller
 * supplies the LayoutHelper, so it decides how this one-row section is placed. update swaps the
 * bean and rebinds the row.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.GoldScoreTopBean
import com.ixsato.android.face.MyGoldClickFace
import com.ixsato.android.utils.RxView

class MyGoldInfoAdapter(
        var context: Context,
        var data: GoldScoreTopBean,
        var mHelper: LayoutHelper,
        var face: MyGoldClickFace
) : DelegateAdapter.Adapter<MyGoldInfoAdapter.MyGoldInfoHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyGoldInfoHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_my_gold_info, parent, false)
        return MyGoldInfoHolder(view)
    }

    /**
     * Always one row, because the card shows the totals of a single bean.
     */
    override fun getItemCount() = 1

    /**
     * Returns the injected helper instead of building one, so the same helper object is handed
     * back on every call.
     */
    override fun onCreateLayoutHelper() = mHelper

    override fun onBindViewHolder(holder: MyGoldInfoHolder, position: Int) {
        // The click action is registered again through RxView on every bind, including each rebind
        // after update, and it calls face.changeMoney().
        RxView.setOnClickListeners(RxView.Action1 { face.changeMoney() }, holder.llChange)
        // String templates turn each field into its string form, whatever its type.
        holder.tvMoney.text = "${data.integral}"
        holder.tvLj.text = "${data.cumulative}"
        holder.tvYz.text = "${data.exchange}"
        holder.tvYd.text = "${data.yesterday}"

    }

    /**
     * Replacing the bean and calling notifyDataSetChanged rebinds the single row with the new
     * figures.
     */
    fun update(data: GoldScoreTopBean) {
        this.data = data
        notifyDataSetChanged()
    }


    class MyGoldInfoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvMoney: TextView = itemView.findViewById(R.id.tvMoney)
        val llChange: LinearLayout = itemView.findViewById(R.id.llChange)
        val tvLj: TextView = itemView.findViewById(R.id.tvLj)
        val tvYz: TextView = itemView.findViewById(R.id.tvYz)
        val tvYd: TextView = itemView.findViewById(R.id.tvYd)
    }
}
