/*
 * Wraps a nested vertical list of GoodStuffBean items as one block of the index page. The outer
 * adapter owns a single GoodStuffItemAdapter built with the given click callback. update pushes
 * new data into that inner adapter and then rebinds the block, and each bind hands the same inner
 * adapter to the holder's RecyclerView. The title row is made visible once the inner list has
 * items, and the more row opens the /youxuanvip/goodStuffList route through ARouter.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.GoodStuffBean
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.face.OnItemClickFace
import com.ixsato.android.utils.RxView

import java.util.ArrayList

class IndexGoodStuffAdapter(private var context: Context, face: OnItemClickFace, marginTop: Int) : DelegateAdapter.Adapter<IndexGoodStuffAdapter.Holder>(){
    private var goodStuffItemAdapter: GoodStuffItemAdapter = GoodStuffItemAdapter(context,face)
    private val marginTop = marginTop

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndexGoodStuffAdapter.Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.index_good_stuff_adapter, parent, false)
        return Holder(view)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        val linearLayoutHelper = SingleLayoutHelper()
        linearLayoutHelper.setBgColor(Color.parseColor("#f1f1f1"))
        // The marginTop value is applied as top, left and right padding, not as a margin, over a
        // #f1f1f1 background. No bottom padding is set.
        linearLayoutHelper.setPaddingTop(marginTop)
        linearLayoutHelper.setPaddingLeft(marginTop)
        linearLayoutHelper.setPaddingRight(marginTop)
        return linearLayoutHelper
    }

    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.IndexGoodStuffAdapter.ordinal
    }

    override fun onBindViewHolder(holder: IndexGoodStuffAdapter.Holder, position: Int) {
        holder.recyclerView.layoutManager = LinearLayoutManager(context)
        // Nested scrolling is turned off so the inner list does not scroll separately inside the
        // outer page. A new LinearLayoutManager is created on every bind.
        holder.recyclerView.isNestedScrollingEnabled = false
        holder.recyclerView.adapter = goodStuffItemAdapter
        if(goodStuffItemAdapter.itemCount>0){
            holder.llTitle.visibility =View.VISIBLE
        }
        RxView.setOnClickListeners(RxView.Action1 {
            ARouter.getInstance().build("/youxuanvip/goodStuffList").navigation()
        },holder.llMore)
    }

    override fun getItemCount(): Int {
        return 1
    }

    fun update(data: ArrayList<GoodStuffBean>) {
        goodStuffItemAdapter.update(data)
        // notifyDataSetChanged on the outer adapter rebinds the single block, so the item-count
        // check for the title row sees the new data.
        notifyDataSetChanged()
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)
        val llTitle: LinearLayout = itemView.findViewById(R.id.llTitle)
        val llMore: LinearLayout = itemView.findViewById(R.id.llMore)
    }

}
