/*
 * Shows search-history keywords as tappable views inside one row's GroupLayout, under a header
 * with a delete icon and a show-more or show-less control. The expand state is kept in
 * CommonDataManager.searchExpand rather than in the adapter, so it outlives the adapter. Each bind
 * clears the group, adds one view per SearchWordBean, hides the header when there is no history,
 * sets the hint text and arrow from the shared flag, and registers clicks. Tapping a keyword fills
 * the presenter's input and opens the search list. The delete icon asks the presenter to clear
 * history. The expand control flips the flag and rebinds.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.SearchWordBean
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.presenter.SearchRecordPresenter
import com.ixsato.android.ui.customview.GroupLayout
import com.ixsato.android.ui.customview.TitleLayout
import com.ixsato.android.utils.RxView

import java.util.ArrayList

class SearchHistoryAdapter(
    private var context: Context,
    private var data: ArrayList<SearchWordBean>,
    private val mHelp: LayoutHelper,
    private var mPresenter: SearchRecordPresenter
) : DelegateAdapter.Adapter<SearchHistoryAdapter.SearchHistoryHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchHistoryHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false)
        return SearchHistoryHolder(view)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelp
    }

    @SuppressLint("InflateParams")
    override fun onBindViewHolder(holder: SearchHistoryHolder, position: Int) {
        // The old keyword views are cleared so that rebinding after update or a toggle does not
        // duplicate them.
        if (holder.llSearchView.childCount > 0) {
            holder.llSearchView.removeAllViews()
        }

        // The group reports a boolean through this callback; true shows the expand control and
        // false hides it, so the control appears only when the group says so.
        holder.llSearchView.setCallback { isfull ->
            if (isfull) {
                holder.llExpan.visibility = View.VISIBLE
            } else {
                holder.llExpan.visibility = View.GONE
            }
        }
        holder.llSearchView.setConfig(true)
        // One view is added per history entry in list order; with an empty list the group stays
        // empty.
        for (index in 0 until data.size) {
            val view = LayoutInflater.from(context).inflate(R.layout.textview, null)
            val text: TextView = view.findViewById(R.id.text)
            text.text = data[index].keyword
            // The view's current text, which is the keyword, goes first to setInput and then to
            // jumpSearchList with true.
            view.setOnClickListener {
                mPresenter.setInput(text.text.toString())
                mPresenter.jumpSearchList(text.text.toString(), true)
            }
            holder.llSearchView.addView(view)
        }
        // The header is hidden whenever the list is empty, for example after clearing history and
        // calling update with an empty list.
        if (data.size > 0) {
            holder.tlHistory.setVisibility(View.VISIBLE)
        } else {
            holder.tlHistory.setVisibility(View.GONE)
        }
        // When the shared flag is true, the hint reads contractHistory and the arrow turns to 90°;
        // when it is false, the hint reads expanHistory and the arrow turns to -90°.
        if (CommonDataManager.searchExpand) {
            holder.tvHint.text = context.resources.getString(R.string.contractHistory)
            holder.ivPoint.rotation = 90f
        } else {
            holder.tvHint.text = context.resources.getString(R.string.expanHistory)
            holder.ivPoint.rotation = -90f
        }
        holder.tlHistory.setLeftTitle("历史搜索")
        holder.tlHistory.setRightImageResoiurse(R.mipmap.icon_search_delete)
        RxView.setOnClickListeners(
            RxView.Action1 {
                when (it) {
                    holder.tlHistory.getRightLL() -> {
                        // Only the presenter is called here; the visible list changes when it
                        // later calls update.
                        mPresenter.cleanSearchHistory()
                    }
                    holder.llExpan -> {
                        // The text and rotation set in this branch are overwritten at once,
                        // because notifyDataSetChanged reruns the bind, which reads the new flag.
                        // For example, tapping while the flag is true sets it to false, and the
                        // rebind then shows expanHistory at -90°.
                        if (CommonDataManager.searchExpand) {
                            holder.tvHint.text = context.resources.getString(R.string.expanHistory)
                            holder.ivPoint.rotation = 90f
                            CommonDataManager.searchExpand = false
                        } else {
                            holder.tvHint.text =
                                context.resources.getString(R.string.contractHistory)
                            holder.ivPoint.rotation = -90f
                            CommonDataManager.searchExpand = true
                        }
                        notifyDataSetChanged()
                    }
                }
            },
            holder.tlHistory.getRightLL(),
            holder.llExpan
        )
    }

    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.SearchHistoryAdapter.ordinal
    }

    override fun getItemCount(): Int {
        // The whole history lives in one item, so the count is always 1.
        return 1
    }

    /**
     * Keeps the given list itself rather than a copy, then rebinds to rebuild the keyword views
     * and the header's visibility.
     */
    fun update(data: ArrayList<SearchWordBean>) {
        this.data = data
        notifyDataSetChanged()
    }

    inner class SearchHistoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var llSearchView: GroupLayout = itemView.findViewById(R.id.llSearchView)
        var tlHistory: TitleLayout = itemView.findViewById(R.id.tlHistory)
        var llExpan: LinearLayout = itemView.findViewById(R.id.llExpan)
        var tvHint: TextView = itemView.findViewById(R.id.tvHint)
        var ivPoint: ImageView = itemView.findViewById(R.id.ivPoint)

    }
}
