/*
 * Order filter dropdown with two four-column grids of OrderClassifyBean options, for sites and
 * types, plus a date-range list from OrderDateAdapter, which reports picks through DateFace. The
 * selection lives in each option's active flag: update installs new groups and gives each
 * non-empty group one active entry, and choose moves that flag. Confirm and reset both read the
 * active entries and pass their data and the site title to the callback; they differ only in the
 * final flag.
 */
package com.ixsato.android.dialog

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.widget.TextView
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.OrderClassifyAdapter
import com.ixsato.android.adapter.OrderDateAdapter
import com.ixsato.android.bean.OrderClassifyBean
import com.ixsato.android.face.DateFace

/**
 * 订单筛选下拉：平台、订单类型、下单月份（起止，点开选月份），重置与确定。
 * 确定回传 (平台, 类型, 平台名, true)；重置选回第一项并回传 false（月份回到默认）
 */
class OrderTitlePopDialog(
    context: Context,
    private var order: OrderClassifyBean,
    private var profit: OrderClassifyBean,
    startTime: String,
    endTime: String,
    face: DateFace,
    private val callback: (oType: String, pType: String, title: String, isTime: Boolean) -> Unit
) : BasePopWindow(context) {

    /**
     * The click lambdas read order and profit at tap time, so they follow the groups installed by
     * update rather than the ones passed to the constructor.
     */
    private val siteAdapter = OrderClassifyAdapter(context, GridLayoutHelper(4)) { pos, _, _ -> choose(order, pos) }
    private val typeAdapter = OrderClassifyAdapter(context, GridLayoutHelper(4)) { pos, _, _ -> choose(profit, pos) }
    private val dateAdapter = OrderDateAdapter(context, LinearLayoutHelper(), startTime, endTime, face)
    /**
     * Inflated once and kept, so update can reach the title views after construction.
     */
    private val view = LayoutInflater.from(context).inflate(R.layout.pop_order_title, null)

    init {
        view.findViewById<RecyclerView>(R.id.rvSite).apply { layoutManager = GridLayoutManager(context, 4); adapter = siteAdapter }
        view.findViewById<RecyclerView>(R.id.rvType).apply { layoutManager = GridLayoutManager(context, 4); adapter = typeAdapter }
        view.findViewById<RecyclerView>(R.id.rvDate).apply { layoutManager = LinearLayoutManager(context); adapter = dateAdapter }
        view.findViewById<TextView>(R.id.tvReset).setOnClickListener {
            choose(order, 0)
            choose(profit, 0)
            dismiss()
            callback(active(order).data, active(profit).data, active(order).title, false)
        }
        view.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            dismiss()
            callback(active(order).data, active(profit).data, active(order).title, true)
        }
        fill(view, R.color.trans80)
    }

    fun update(order: OrderClassifyBean, profit: OrderClassifyBean, startTime: String, endTime: String) {
        this.order = order
        this.profit = profit
        // If no entry is active, the first is marked; e.g. three options that are all inactive end
        // with option 0 active.
        if (order.list.isNotEmpty() && order.list.none { it.active }) order.list[0].active = true
        if (profit.list.isNotEmpty() && profit.list.none { it.active }) profit.list[0].active = true
        view.findViewById<TextView>(R.id.tvSiteTitle).text = order.title
        view.findViewById<TextView>(R.id.tvTypeTitle).text = profit.title
        siteAdapter.setDatas(order.list)
        typeAdapter.setDatas(profit.list)
        dateAdapter.update(startTime, endTime)
    }

    private fun choose(group: OrderClassifyBean, pos: Int) {
        // Marks only pos as active and clears the rest; both adapters refresh, because this method
        // doesn't know which grid shows the group.
        group.list.forEachIndexed { i, bean -> bean.active = i == pos }
        siteAdapter.notifyDataSetChanged()
        typeAdapter.notifyDataSetChanged()
    }

    /**
     * Falls back to the first entry when none is active, so the group must not be empty.
     */
    private fun active(group: OrderClassifyBean) = group.list.firstOrNull { it.active } ?: group.list.first()
}
