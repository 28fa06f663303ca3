/*
 * Shows a horizontally scrolling list of goods, with a "more" link, as one section of a vlayout
 * DelegateAdapter. The inner IndexItemHotListAdapter is built once from the constructor data and
 * reused on every bind. update replaces the stored list and passes the new one to that inner
 * adapter, so callers refresh the content without recreating this section. The layout helper comes
 * from the caller and is returned unchanged.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.RxView

class IndexItemHotAdapter(private var context: Context, private var data: ArrayList<GoodsInfoBean>, private var mHelp: LayoutHelper) : DelegateAdapter.Adapter<IndexItemHotAdapter.IndexItemHotHolder>() {

    private var adapter: IndexItemHotListAdapter = IndexItemHotListAdapter(context, data)
    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelp
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndexItemHotHolder {
        return IndexItemHotHolder(LayoutInflater.from(context).inflate(R.layout.index_item_hot_adapter, parent, false))
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.IndexItemHotAdapter.ordinal
    }

    override fun onBindViewHolder(holder: IndexItemHotHolder, position: Int) {

        // The "more" link opens CommonDataManager.adBean.indexAd[1], so adBean must be loaded with
        // at least two entries before it is tapped.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                if (view.id == R.id.llMore) {
                    AppRoute.adJump(CommonDataManager.adBean!!.indexAd[1])
                }
            }
        }, holder.llMore)

        // Each bind installs a fresh horizontal LinearLayoutManager and attaches the same inner
        // adapter again.
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        holder.rvHot.layoutManager = linearLayoutManager
        holder.rvHot.adapter = adapter
    }


    fun update(data: ArrayList<GoodsInfoBean>) {
        this.data = data
        adapter.update(data)
    }

    class IndexItemHotHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llMore: LinearLayout
        val rvHot: RecyclerView

        init {
            llMore = itemView.findViewById(R.id.llMore)
            rvHot = itemView.findViewById(R.id.rvHot)
        }
    }
}
