/*
 * Renders the single header row of the found-search section, with a fixed left title and a right
 * icon. Tapping the right area flips a boolean kept in the adapter and hands the new value to the
 * presenter's changeFound. Because the flag starts true, the first tap sends false, the second
 * sends true, and so on.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.presenter.SearchRecordPresenter
import com.ixsato.android.ui.customview.TitleLayout
import com.ixsato.android.utils.RxView

class SearchFoundTitleAdapter(
    private val context: Context,
    private val mHelp: LayoutHelper,
    private var mPresenter: SearchRecordPresenter
) : DelegateAdapter.Adapter<SearchFoundTitleAdapter.SearchFoundTitleHolder>() {


    /**
     * Kept on the adapter rather than the holder, so the value survives rebinds and recycling; it
     * resets only when a new adapter is created.
     */
    private var isHint = true
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchFoundTitleHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_search_found_title, parent, false)
        return SearchFoundTitleHolder(view)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelp
    }

    /**
     * The title, the icon and the click handler are all set again on every bind.
     */
    override fun onBindViewHolder(holder: SearchFoundTitleHolder, position: Int) {
        holder.tlFound.setLeftTitle("搜索发现")
        holder.tlFound.setRightImageResoiurse(R.mipmap.icon_search_found)
        RxView.setOnClickListeners(
            RxView.Action1 {
                // The handler compares the tapped view with the right area and does nothing for
                // any other view.
                when (it) {
                    holder.tlFound.getRightLL() -> {
                        // Both branches invert the flag before calling changeFound, so the
                        // presenter always gets the new value: true becomes false and is sent as
                        // false.
                        if (isHint) {
                            isHint = false
                            mPresenter.changeFound(isHint)
                        } else {
                            isHint = true
                            mPresenter.changeFound(isHint)
                        }
                    }
                }
            },
            holder.tlFound.getRightLL()
        )
    }

    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.SearchFoundTitleAdapter.ordinal
    }

    override fun getItemCount(): Int {
        // There is always exactly one header row, whatever the presenter holds.
        return 1
    }

    inner class SearchFoundTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tlFound: TitleLayout = itemView.findViewById(R.id.tlFound)
    }
}
