/*
 * Binds a list of GoldScoreBean rows inside a vlayout DelegateAdapter, using a LayoutHelper
 * supplied by the caller. Each row shows one HTML-formatted line: the time name in grey, then the
 * viewed goods title, then the earned integral in red. The first and last rows hide their divider
 * views. update swaps in a new list and redraws every row.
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
import com.ixsato.android.utils.Util

class BrowerListAdapter(
    var context: Context,
    var data: ArrayList<GoldScoreBean>,
    var mHelp: LayoutHelper
) : DelegateAdapter.Adapter<BrowerListAdapter.BrowerListHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrowerListAdapter.BrowerListHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.brower_reward_list_adapter, parent, false)
        return BrowerListHolder(view)
    }

    override fun getItemCount() = data.size

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelp
    }

    /**
     * A one-row list hides both dividers, because position 0 is also the last position.
     */
    override fun onBindViewHolder(holder: BrowerListHolder, position: Int) {
        val bean = data[position]
        // The inline font colours only take effect because Util.formatHtml converts the string
        // into styled text before it is assigned.
        val content =
            "<font color='#949494'>${bean.timeName}</font>  浏览商品${bean.timeTitle}," + "获取<font color='#ff3751'>${bean.integral}</font>金币"
        holder.tvTitle.text = Util.formatHtml(content)
        if (position == 0) {
            // INVISIBLE keeps the top divider's space, so the first row lines up with the others.
            holder.vDivider.visibility = View.INVISIBLE
        } else {
            holder.vDivider.visibility = View.VISIBLE
        }
        if (position == data.size - 1) {
            holder.vLengthDivider.visibility = View.GONE
        } else {
            holder.vLengthDivider.visibility = View.VISIBLE
        }
    }

    /**
     * Replaces the list reference rather than copying it, then refreshes every row; item count
     * follows the new list's size.
     */
    fun update(data: ArrayList<GoldScoreBean>) {
        this.data = data
        notifyDataSetChanged()
    }

    class BrowerListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle);
        var vDivider: View = itemView.findViewById(R.id.vDivider);
        var vLengthDivider: View = itemView.findViewById(R.id.vLengthDivider);
    }
}
