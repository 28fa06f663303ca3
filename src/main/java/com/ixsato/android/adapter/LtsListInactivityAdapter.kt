/*
 * Shows list as a single row of a delegate adapter that hosts a horizontal RecyclerView. Each bind
 * builds a fresh layout manager and a fresh LtsInactivityAdapter, then either fills it with list
 * or hides the row when list is empty. update swaps the list and triggers a rebind, and item
 * callbacks from the inner adapter are forwarded to face.
 */
package com.ixsato.android.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.GoodsInfoBean

class LtsListInactivityAdapter(
        context: Context,
        var activity: Activity?,
        var helper: LayoutHelper,
        var list: ArrayList<GoodsInfoBean> = ArrayList(),
        var face: (Int) -> Unit
) : BaseDelegateAdapter<GoodsInfoBean>(context) {

    var context: Context = context
    private lateinit var manager: LinearLayoutManager
    private lateinit var adapter: LtsInactivityAdapter

    override fun onCreateLayoutHelper(): LayoutHelper {
        return helper
    }

    override fun getLayoutId(): Int {
        return R.layout.adapter_list_lts_inactivity
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ltsList = holder.getView(R.id.ltsList) as RecyclerView
        val llContent = holder.getView(R.id.llContent) as LinearLayout

        // A new manager and inner adapter are created on every bind, so the inner list's scroll
        // state is not kept across update calls or rebinds.
        manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        ltsList.layoutManager = manager
        // The inner callback's position is the position within list, not the outer row position.
        adapter = LtsInactivityAdapter(context, activity, { position -> face.invoke(position) })
        ltsList.adapter = adapter

        if (list.size > 0) {
            llContent.visibility = View.VISIBLE
            adapter.setDatas(list)
        } else {
            llContent.visibility = View.GONE
        }
    }

    fun update(list: ArrayList<GoodsInfoBean>) {
        this.list = list
        notifyDataSetChanged()
    }

    /**
     * There is always exactly one row, even when list is empty; in that case onBindViewHolder
     * hides llContent instead.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
