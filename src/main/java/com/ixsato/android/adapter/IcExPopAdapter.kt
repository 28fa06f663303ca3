/*
 * Lists the filter options of the income and expense screening popup in a plain RecyclerView. Each
 * row shows an icon from a local resource and a title, and marks the active option with a check
 * icon and a highlight color. Taps send the option's title, data, type and position to
 * PopClickFace. The caller swaps the whole list through update.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.face.PopClickFace
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView

/**
 * 收支明细列表筛选弹窗的
 */

class IcExPopAdapter(private var context: Context,
                     private var data: java.util.ArrayList<ScreenItemBean>,
                     private var presenterI: PopClickFace) : RecyclerView.Adapter<IcExPopAdapter.IcExPopHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): IcExPopAdapter.IcExPopHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_icom_expend_pop, parent, false)
        return IcExPopHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: IcExPopHolder, position: Int) {
        val screenItemBean = data[position]
        holder.tvTitle.text = screenItemBean.title
        // No URL is given; the image comes from the bean's resId through localResId and is scaled
        // with fitCenter.
        ImageViewBind.setLocalImage(context, holder.ivImg, "", null, "fitCenter", localResId = screenItemBean.resId)
        // Both branches set visibility and color, so a recycled row never keeps the previous
        // option's selected look.
        if (screenItemBean.active) {
            holder.ivChoice.visibility = View.VISIBLE
            holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.them_ff2346))
        } else {
            holder.ivChoice.visibility = View.GONE
            holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_222))
        }
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                // Sends the bean's own fields together with the bound position, so the receiver
                // does not need to look the item up again.
                presenterI.getClickItemListener(screenItemBean.title, screenItemBean.data, screenItemBean.type, position)
            }
        }, holder.llContent)
    }

    /**
     * Replaces the list reference and redraws every row, since no per-item change is reported.
     */
    fun update(data: java.util.ArrayList<ScreenItemBean>) {
        this.data = data
        notifyDataSetChanged()
    }


    /**
     * The four views are found once per holder and reused on each bind.
     */
    inner class IcExPopHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivImg: ImageView = itemView.findViewById(R.id.ivImg)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val ivChoice: ImageView = itemView.findViewById(R.id.ivChoice)
        val llContent: LinearLayout = itemView.findViewById(R.id.llContent)
    }

}
