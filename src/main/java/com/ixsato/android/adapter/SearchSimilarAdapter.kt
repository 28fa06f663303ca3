/*
 * Shows one fixed header row for the related-search section in a vlayout delegate list. The row is
 * placed with a plain linear layout. Its view type comes from an enum ordinal, which keeps its
 * holders apart from those of other delegate adapters sharing the RecyclerView.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.enums.AdapterItemType

/**
 * @description 相关搜索
 */
class SearchSimilarAdapter(var context: Context) : DelegateAdapter.Adapter<SearchSimilarAdapter.SearchSimilarHolder>(){

    private var imageSimilarSpan: ImageSpan? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchSimilarHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_search_similar_title, parent, false)
        return SearchSimilarHolder(view)
    }

    /**
     * A fresh LinearLayoutHelper is built on every call instead of being injected, unlike the
     * history title adapter.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }
    override fun getItemViewType(position: Int): Int =  AdapterItemType.SearchSimilarAdapter.ordinal

    /**
     * Always one row, whatever the data.
     */
    override fun getItemCount(): Int = 1

    override fun onBindViewHolder(holder: SearchSimilarHolder, position: Int) {

    }

    /**
     * A nested class rather than inner, so the holder keeps no reference to the adapter.
     */
    class SearchSimilarHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    }
}
