/*
 * Shows a one-item header inside a DelegateAdapter, using a caller-supplied LayoutHelper. It sets
 * the routine and additional reward texts from a ScoreStatisticsBean. The llData section is shown
 * only when the bean's list is non-empty. update replaces the bean and rebinds the header.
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
import com.ixsato.android.bean.ScoreStatisticsBean

class BrowerTopAdapter(
    var context: Context,
    var data: ScoreStatisticsBean,
    var mHelp: LayoutHelper
) : DelegateAdapter.Adapter<BrowerTopAdapter.BrowerTopHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrowerTopAdapter.BrowerTopHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.brower_reward_top_adapter, parent, false)
        return BrowerTopHolder(view)
    }

    /**
     * Always exactly one item, whatever the bean holds, so the header is shown even when its list
     * is empty.
     */
    override fun getItemCount() = 1

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelp
    }

    override fun onBindViewHolder(holder: BrowerTopHolder, position: Int) {
        holder.tvCommonReward.text = data.routine
        holder.tvExtraReward.text = data.additional
        // The visibility is set in both branches, so a rebind after update always reflects the
        // current list.
        if (data.list.size > 0) {
            holder.llData.visibility = View.VISIBLE
        } else {
            holder.llData.visibility = View.GONE
        }
    }

    /**
     * Swaps the whole bean and triggers a full rebind of the single header row.
     */
    fun update(data: ScoreStatisticsBean){
        this.data = data
        notifyDataSetChanged()
    }

    class BrowerTopHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvCommonReward: TextView = itemView.findViewById(R.id.tvCommonReward);
        var tvExtraReward: TextView = itemView.findViewById(R.id.tvExtraReward);
        var llData: LinearLayout = itemView.findViewById(R.id.llData);
    }
}
