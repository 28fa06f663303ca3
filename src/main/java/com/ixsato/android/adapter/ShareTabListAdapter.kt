/*
 * Drives the left-hand tab column of the selection page. Each row shows a ScreenItemBean title.
 * The row whose active flag is set gets the highlight color and a visible divider. A tap hands
 * that item's data and its position to the presenter, which decides what happens next. update
 * swaps in a new list and redraws every row.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.contract.MainShareContract
import com.ixsato.android.utils.RxView

/**
 * 选品页面的最左侧tab的adapter
 */
class ShareTabListAdapter(private val context: Context, private var data: ArrayList<ScreenItemBean>, private var mPresentI: MainShareContract.MainShareItemPresenterI) :
        RecyclerView.Adapter<ShareTabListAdapter.ShareShopHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareShopHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_share_tablist_adapter, null)
        return ShareShopHolder(view)
    }

    /**
     * Row count follows whatever list was last passed to the constructor or update.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ShareShopHolder, position: Int) {
        val screenItemModel = data[position]
        holder.tvName.text = screenItemModel.title

        // Both branches set the color and the divider, because a recycled holder would otherwise
        // keep the previous row's look.
        if (screenItemModel.active) {
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.them_ff2346))
            holder.vDivider.visibility = View.VISIBLE
        } else {
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.text_27))
            holder.vDivider.visibility = View.GONE
        }
        // The listener is set again on every bind, so it captures this bind's item and position
        // rather than a stale one.
        RxView.setOnClickListeners({
            // 左侧TabItem列表的点击监听
            mPresentI.onTabListItemClickListener(screenItemModel.data, position)
        }, holder.llContent)
    }

    /**
     * Looks up the three child views once per holder, so later binds avoid repeated findViewById
     * calls.
     */
    inner class ShareShopHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById<View>(R.id.tvName) as TextView
        val llContent: LinearLayout = itemView.findViewById<View>(R.id.llContent) as LinearLayout
        val vDivider: View = itemView.findViewById<View>(R.id.vDivider)
    }

    /**
     * Keeps the caller's list by reference, with no diffing, and redraws every row.
     */
    fun update(data: ArrayList<ScreenItemBean>){
        this.data = data
        notifyDataSetChanged()
    }
}
