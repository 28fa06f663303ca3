/*
 * Builds the single header row that sits above the search history list in a vlayout delegate list.
 * The row is inflated from its own layout and placed by the LayoutHelper handed in by the caller.
 * Binding fills a TitleLayout with a fixed left title and a delete icon. It then hooks the
 * layout's right-hand area so that a tap asks the shared SearchRecordPresenter to clear the search
 * history.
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

/**
 * @description 搜索界面搜索结果标题上方
 */
class SearchHistoryTitleAdapter(private var context: Context, private val mHelp: LayoutHelper, private var mPresenter: SearchRecordPresenter) : DelegateAdapter.Adapter<SearchHistoryTitleAdapter.SearchFoundTitleHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchHistoryTitleAdapter.SearchFoundTitleHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_search_history_title, parent, false)
        return SearchFoundTitleHolder(view)
    }

    /**
     * Returns the injected helper unchanged, so the caller decides how this row is laid out within
     * the delegate list.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelp
    }

    override fun onBindViewHolder(holder: SearchHistoryTitleAdapter.SearchFoundTitleHolder, position: Int) {

        holder.tlHistory.setLeftTitle("历史搜索")
        holder.tlHistory.setRightImageResoiurse(R.mipmap.icon_search_delete)

        // The listener compares the clicked view by identity against the holder's right area, so
        // clicks on any other view are ignored.
        val singleVisitor = object : RxView.Action1 {
            override fun onClick(view: View) {
                when (view) {
                    holder.tlHistory.getRightLL() -> {
                        mPresenter.cleanSearchHistory()
                    }
                }
            }
        }
        //清除所有浏览记录按钮事件
        RxView.setOnClickListeners(singleVisitor, holder.tlHistory.getRightLL())

    }

    /**
     * The enum ordinal gives this row a view type of its own, so recycled holders are not mixed
     * with those of other delegate adapters.
     */
    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.SearchHistoryTitleAdapter.ordinal
    }

    /**
     * Always exactly one row, independent of how many history entries exist.
     */
    override fun getItemCount(): Int {
        return 1
    }

    inner class SearchFoundTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tlHistory: TitleLayout = itemView.findViewById(R.id.tlHistory)
    }
}
