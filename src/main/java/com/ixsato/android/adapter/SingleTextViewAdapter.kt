/*
 * Renders a single row holding a fixed title string, placed by a SingleLayoutHelper inside a
 * vlayout DelegateAdapter. The view is inflated from item_single_layout, and the title is rebound
 * on every bind.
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
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.enums.AdapterItemType

class SingleTextViewAdapter(private val context: Context, private val title: String) : DelegateAdapter.Adapter<SingleTextViewAdapter.SingleTextHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleTextHolder {
        return SingleTextHolder(LayoutInflater.from(context).inflate(R.layout.item_single_layout,parent,false))
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    /**
     * The enum ordinal keeps this view type distinct from the other adapters sharing the
     * DelegateAdapter's view pool. Reordering AdapterItemType changes the value.
     */
    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.SingleTextViewAdapter.ordinal
    }

    override fun onBindViewHolder(holder: SingleTextHolder, position: Int) {
        holder.tvTitle.text = title
    }

    /**
     * Always exactly one row, whatever the title holds.
     */
    override fun getItemCount(): Int {
        return 1
    }

    /**
     * tvTitle is looked up once per holder, so binds only set its text.
     */
    inner class SingleTextHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    }
}
