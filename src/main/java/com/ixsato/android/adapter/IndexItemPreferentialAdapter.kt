/*
 * Supplies one vlayout DelegateAdapter block holding a "more" link and a horizontal RecyclerView
 * of AdItemBean entries. The block always reports one item and uses the LayoutHelper it was given.
 * A nested IndexItemPreferentialListAdapter, built once from the same list, draws the entries.
 * update hands new data to that nested adapter, which refreshes itself.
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
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.RxView

class IndexItemPreferentialAdapter(
    private var context: Context,
    private var data: ArrayList<AdItemBean>,
    private var mHelp: LayoutHelper
) :
    DelegateAdapter.Adapter<IndexItemPreferentialAdapter.IndexItemHotHolder>() {

    /**
     * Created once per block and reattached on every bind, so the inner list keeps its data across
     * rebinds.
     */
    private var adapter = IndexItemPreferentialListAdapter(context, data)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndexItemPreferentialAdapter.IndexItemHotHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.index_item_preferential_adapter, parent, false)
        return IndexItemHotHolder(inflate)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelp
    }

    /**
     * Every position returns the same enum ordinal, so all positions of this block share one
     * holder type.
     */
    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.IndexItemPreferentialAdapter.ordinal
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onBindViewHolder(holder: IndexItemPreferentialAdapter.IndexItemHotHolder, position: Int) {
        //更多
        RxView.setOnClickListeners({
            when (it.id) {
                R.id.llMore -> {
                    // The more link routes through AppRoute.adJump with an otherwise empty bean
                    // whose types is "prefer".
                    val adItemBean = AdItemBean()
                    adItemBean.types = "prefer"
                    AppRoute.adJump(adItemBean)
                }
            }
        }, holder.llMore)
        //横向优惠列表
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // A new horizontal LinearLayoutManager is set on each bind, while the nested adapter
        // object stays the same.
        holder.preferList.layoutManager = linearLayoutManager
        holder.preferList.adapter = adapter
    }

    /**
     * Only the nested adapter is notified; this block still counts 1 and is not rebound.
     */
    fun update(data: ArrayList<AdItemBean>) {
        this.data = data
        adapter.update(data)
    }

    class IndexItemHotHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llMore: LinearLayout = itemView.findViewById(R.id.llMore)
        val preferList: RecyclerView = itemView.findViewById(R.id.preferList)
    }
}
