/*
 * Lists settlement detail entries in a vlayout delegate list, one row per bean. Each row shows the
 * formatted time, the settlement range, the total earning and the self and team earnings. The row
 * also carries a non-scrolling grid of income sources, which is filled through its own
 * SettleSourceAdapter. Calling update swaps in a whole new list and rebinds every row.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.SettleDetailBean
import com.ixsato.android.ui.customview.NoScrollGridView
import com.ixsato.android.utils.TimeUtils

import java.util.ArrayList

/**
 * @description 结算明细
 */
class SettleDetailAdapter(private val context: Context, private var data: ArrayList<SettleDetailBean>, private val mHelp: LayoutHelper) : DelegateAdapter.Adapter<SettleDetailAdapter.SettleHolder>() {
    /**
     * Reassigned on every bind that has sources, so it refers only to the grid adapter of the most
     * recently bound row.
     */
    private lateinit var adapter: SettleSourceAdapter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettleHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_settle_detail_adapter, parent, false)
        return SettleHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The caller-supplied helper controls how the rows are laid out.
     */
    override fun onCreateLayoutHelper(): LayoutHelper = mHelp

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SettleHolder, position: Int) {
        val bean = data[position]
        // The raw addtime value goes through TimeUtils before it is shown.
        val ymd = TimeUtils.getYMD(bean.addtime)
        holder.tvTime.text = ymd
        holder.tvFw.text = "(本次结算" + bean.earning_date + "确认收货订单)"
        val earningMoney = bean.earning_money
        holder.tvTotalMoney.text = earningMoney
        holder.tvZt.text = "自推收益  ${bean.user_money}"
        holder.tvTeamEarn.text = "团队收益  ${bean.team_money}"

        // A new grid adapter is built for each bound row, so the grid always shows only this
        // bean's source list.
        if (bean.source.size > 0) {
            adapter = SettleSourceAdapter(context, bean.source)
            holder.myGridView.adapter = adapter
        } else {
            // Clearing the adapter matters because holders are recycled; without it, a row with no
            // sources would keep showing the grid of the bean it was last bound to.
            holder.myGridView.adapter = null
        }
    }

    /**
     * The list reference is replaced, not copied, so later changes to the passed list show up
     * after the next notify.
     */
    fun update(data: ArrayList<SettleDetailBean>) {
        this.data = data
        notifyDataSetChanged()
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter; its views are looked up
     * once when the holder is created.
     */
    inner class SettleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvFw: TextView = itemView.findViewById(R.id.tvFw)
        val tvTotalMoney: TextView = itemView.findViewById(R.id.tvTotalMoney)
        val tvZt: TextView = itemView.findViewById(R.id.tvZt)
        val tvTeamEarn: TextView = itemView.findViewById(R.id.tvTeamEarn)
        val myGridView: NoScrollGridView = itemView.findViewById(R.id.myGridView)
    }
}
