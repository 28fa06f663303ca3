/*
 * Shows every found-search entry inside one row: the adapter reports a single item, and that
 * item's holder hosts a GroupLayout filled with one inflated child per AdItemBean on each bind.
 * Each child shows the entry's title and, when the entry has an image address, its image loaded
 * with fitCenter. Tapping a child passes that entry's data to the presenter's onFindItemClick.
 * Calling update swaps the list and rebinds, which rebuilds all children.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.contract.SearchRecordContract
import com.ixsato.android.ui.customview.GroupLayout
import com.ixsato.android.utils.ImageViewBind

import java.util.ArrayList

/**
 * The layout helper and the click presenter come from the caller, so this adapter only builds the
 * views.
 */
class SearchFoundAdapter(
    private val context: Context,
    private var list: ArrayList<AdItemBean>,
    private val mHelp: LayoutHelper,
    private var onClick: SearchRecordContract.SearchRecordPresenterI
) : DelegateAdapter.Adapter<SearchFoundAdapter.SearchFoundHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchFoundHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_search_found_adapter, parent, false)
        return SearchFoundHolder(view)
    }

    /**
     * Returns the helper passed to the constructor, so the row's placement is decided by whoever
     * creates the adapter.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelp
    }

    @SuppressLint("InflateParams")
    override fun onBindViewHolder(holder: SearchFoundHolder, position: Int) {
        // A recycled or rebound holder still holds the children from its last bind, and without
        // this clear each notifyDataSetChanged would append a second copy of every entry.
        if (holder.llFoundView.childCount != 0) {
            holder.llFoundView.removeAllViews()
        }
        // The position is ignored because there is only one item; an empty list leaves the group
        // with no children.
        for (index in 0 until list.size) {
            val view = LayoutInflater.from(context).inflate(R.layout.adapter_search_found, null)
            val text: TextView = view.findViewById(R.id.text)
            val image: ImageView = view.findViewById(R.id.image)
            val img = list[index].img
            // The image is made visible only when img has text; otherwise its visibility stays as
            // the layout defines it.
            if (!TextUtils.isEmpty(img)) {
                ImageViewBind.setImage(context, image, img, imageOption = "fitCenter")
                image.visibility = View.VISIBLE
            }
            text.text = list[index].title
            // The lambda captures index and reads list[index] when tapped, not when bound.
            view.setOnClickListener {
                onClick.onFindItemClick(list[index].data)
            }
            holder.llFoundView.addView(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.SearchFoundAdapter.ordinal
    }

    override fun getItemCount(): Int {
        return 1
    }

    /**
     * Stores the given list itself rather than a copy, then rebinds so the children match it.
     */
    fun update(data: ArrayList<AdItemBean>) {
        list = data
        notifyDataSetChanged()
    }

    inner class SearchFoundHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var llFoundView: GroupLayout = itemView.findViewById(R.id.llFoundView)
    }
}
