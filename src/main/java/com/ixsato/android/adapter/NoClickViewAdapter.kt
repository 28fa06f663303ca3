/*
 * Inflates a fixed layout as exactly one item inside a vlayout DelegateAdapter, with no data
 * binding and no click handling. An optional height replaces the height from the layout file.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.android.bean.enums.AdapterItemType

class NoClickViewAdapter(
    var layout: Int, var context: Context,
    private val height: Int = 0
) :
    DelegateAdapter.Adapter<NoClickViewAdapter.Holder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(layout, parent, false)
        // A height of 0, the default, keeps the layout's own height. Because the layout is
        // inflated against parent, it already has layout params that can be edited here.
        if (height != 0) {
            val params = view.layoutParams
            params.height = height
            view.layoutParams = params
        }
        return Holder(view)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    /**
     * Every instance reports the same view type, taken from its enum ordinal.
     */
    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.NoClickViewAdapter.ordinal
    }

    override fun getItemCount(): Int {
        return 1
    }

    /**
     * Nothing is bound because the layout is shown as inflated.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
