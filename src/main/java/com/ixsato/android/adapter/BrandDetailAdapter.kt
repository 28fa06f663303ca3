/*
 * Shows a single-cell vlayout section that hosts a nested MyRecyclerView, which lists the goods of
 * one GoodsInfoBean through GoodsItemAdapterH.
 */
package com.ixsato.android.adapter

import android.content.Context

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.ui.customview.MyRecyclerView

class BrandDetailAdapter(context: Context) : BaseDelegateAdapter<GoodsInfoBean?>(context) {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val recyclerView = holder.getView<MyRecyclerView>(R.id.recyclerView)
        // The loading view, pull-to-refresh and load-more are all switched off, so the nested list
        // shows only the data passed in.
        recyclerView.showLoadView(false)
        recyclerView.setUnRefresh()
        recyclerView.setUnLoadMore(false)

        // A new GoodsItemAdapterH is created and added on every bind.
        val goodsItemAdapterH = GoodsItemAdapterH(mContext)
        recyclerView.addAdapter(goodsItemAdapterH)

        // The entry at this position must be non-null, or the !! throws.
        goodsItemAdapterH.setData(mDatas[position]!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.adapter_brand_detail
    }

}
