/*
 * Shows system messages as rows in a vlayout DelegateAdapter block. Each row picks a text-only
 * layout or an image-with-text layout, depending on whether the message has an image. Both layouts
 * route a tap through AppRoute.sysMessageJump with the hosting Activity and that row's model. New
 * pages arrive by handing updata the whole list with the new messages at its end, and recycled
 * rows release their Glide image.
 */
package com.ixsato.android.adapter

import android.app.Activity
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
import com.bumptech.glide.Glide
import com.ixsato.android.R
import com.ixsato.android.model.SysMessageListModel
import com.ixsato.android.lib.AppRoute
import com.ixsato.android.utils.ImageViewBindings

import java.util.ArrayList

/**
 * activity is used only for tap navigation, and mHelper is handed back to vlayout as this block's
 * layout.
 */
class SysMessageListAdapter(private var context: Context, private var mHelper: LayoutHelper, private var data: ArrayList<SysMessageListModel>, private var activity: Activity) : DelegateAdapter.Adapter<SysMessageListAdapter.Holder>() {
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvTime: TextView = itemView.findViewById(R.id.tvTime) // 时间
        var llTextPattern: LinearLayout = itemView.findViewById(R.id.llTextPattern) // 文字模式
        var tvTextPatternTitle: TextView = itemView.findViewById(R.id.tvTextPatternTitle) // 文字标题
        var tvTextPatternDesc: TextView = itemView.findViewById(R.id.tvTextPatternDesc) // 文字描述

        var llImagePattern: LinearLayout = itemView.findViewById(R.id.llImagePattern) // 图文
        var tvImagePatternTittle: TextView = itemView.findViewById(R.id.tvImagePatternTittle) // 标题
        var ivImagePattern: ImageView = itemView.findViewById(R.id.ivImagePattern) // 图
        var tvImagePatternDesc: TextView = itemView.findViewById(R.id.tvImagePatternDesc) // 描述
    }

    /**
     * Start index of the most recently appended range, recomputed on each updata call.
     */
    private var oldSize: Int = data.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.sys_message_item2, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateLayoutHelper(): LayoutHelper = mHelper

    override fun onBindViewHolder(holder: Holder, position: Int) {
        var model: SysMessageListModel = data.get(position)

        val tvTime: TextView = holder.tvTime
        tvTime.setText(model.format_addtime)

        // 文字跟图片模式判断
        if (model.img == null || model.img == "") { // 纯文字模式
            // With img null or empty the text block shows title and content. Otherwise the image
            // block shows title, sub_title and the fit-centred picture. The other block is hidden
            // each time, so a recycled row never shows both.
            holder.llImagePattern.visibility = View.GONE
            holder.llTextPattern.visibility = View.VISIBLE

            holder.tvTextPatternTitle.setText(model.title)
            holder.tvTextPatternDesc.setText(model.content)
        } else { // 图文模式
            holder.llImagePattern.visibility = View.VISIBLE
            holder.llTextPattern.visibility = View.GONE
            holder.tvImagePatternTittle.setText(model.title)
            holder.tvImagePatternDesc.setText(model.sub_title)
            ImageViewBindings.setImage(holder.ivImagePattern, model.img, null, ImageViewBindings.FIT_CENTER)
        }

        // Listeners are reassigned on every bind so they capture the model at this position. Both
        // blocks get one because either may be the visible block.
        holder.llTextPattern.setOnClickListener {
            AppRoute.sysMessageJump(activity, model)
        }

        holder.llImagePattern.setOnClickListener {
            AppRoute.sysMessageJump(activity, model)
        }
    }

    override fun onViewRecycled(holder: Holder) {

        if (null != holder) {
            // Clears the Glide target on the image block so a reused row drops the old picture and
            // any load still in flight.
            Glide.with(holder.ivImagePattern).clear(holder.ivImagePattern)
        }

        super.onViewRecycled(holder)
    }

    /**
     * data must already hold the old rows followed by size new ones. With 25 messages and size 5,
     * oldSize becomes 20 and positions 20 to 24 are notified as inserted.
     */
    fun updata(data: ArrayList<SysMessageListModel>, size:Int) {
        oldSize = data.size - size
        this.data = data
        notifyItemRangeInserted(oldSize, size)
    }

}
