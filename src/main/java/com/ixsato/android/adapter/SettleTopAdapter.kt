/*
 * Shows the strings in the inherited mDatas, one row each, at the top of the settlement detail
 * list. Each row sets its text into tvSettleWarn. The layout id is supplied to the base class, and
 * the rows are stacked by a linear layout helper.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R

/**
 * @description 结算明细顶部
 */
class SettleTopAdapter(context: Context) : BaseDelegateAdapter<String>(context){

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun getItemCount(): Int = mDatas.size

    override fun onBindViewHolder(holder: BaseDelegateAdapter.ViewHolder, position: Int) {
        holder.getView<TextView>(R.id.tvSettleWarn).text = mDatas[position]
    }

    override fun getLayoutId(): Int = R.layout.adapter_settle_top

}
