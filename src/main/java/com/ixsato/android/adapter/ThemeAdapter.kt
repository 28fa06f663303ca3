/*
 * Shows a list of PicBean items as one section of a vlayout DelegateAdapter. Each row loads the
 * item's picture with the "round" option and a value of 6. It shows the title only when one is
 * present, and sends a tap on the row's content layout to the presenter with the item's pic_id.
 * The LayoutHelper passed in decides how the section is arranged, and update swaps the whole list
 * and redraws every row.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.PicBean
import com.ixsato.android.contract.ThemeContract
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView

class ThemeAdapter(private var context: Context
                   , private var data: ArrayList<PicBean>
                   , private var mHelp: LayoutHelper
                   , private var mPresenter: ThemeContract.ThemeItemPresenterI) : DelegateAdapter.Adapter<ThemeAdapter.ThemeHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_theme_adapter, parent,false)
        return ThemeHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelp
    }

    /**
     * Runs for each row as it scrolls into view, reusing holders that earlier showed other items,
     * so every view state set here must be set again on each bind.
     */
    override fun onBindViewHolder(holder: ThemeHolder, position: Int) {
        val picBean = data[position]

        ImageViewBind.setImage(context, holder.ivImg, picBean.pic,
                null, "round", 6)
        // A null or empty title hides the label with GONE so the row closes up. The else branch is
        // needed because a reused holder would otherwise keep the visibility and text of the item
        // it showed before.
        if (!TextUtils.isEmpty(picBean.title)) {
            holder.tvName.visibility = View.VISIBLE
            holder.tvName.text = picBean.title
        } else {
            holder.tvName.visibility = View.GONE
        }

        /**
         * 点击条目
         */
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                // Only llContent is registered with this listener, so the check just limits the
                // click to that layout.
                if (view == holder.llContent) {
                    mPresenter.clickItem(picBean.pic_id)
                }
            }
        }, holder.llContent)

    }

    /**
     * 刷新adapter
     */
    fun update(data: ArrayList<PicBean>) {
        // Keeps the caller's list itself rather than a copy, then rebinds every visible row, since
        // no finer change is reported.
        this.data = data
        notifyDataSetChanged()
    }

    /**
     * Finds the three child views once when the holder is created, so binding does not search the
     * layout again.
     */
    inner class ThemeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivImg: ImageView = itemView.findViewById<ImageView>(R.id.ivImg)
        val tvName: TextView = itemView.findViewById<TextView>(R.id.tvName)
        val llContent: LinearLayout = itemView.findViewById<LinearLayout>(R.id.llContent)
    }
}
