/*
 * Displays a list of fan entries as rows showing an avatar, nickname, a partner or ordinary-user
 * badge, a masked phone number and a date, inside a vlayout DelegateAdapter section. The layout
 * helper passed to the constructor is returned unchanged, so the caller decides how the section is
 * arranged. Callers swap in a new list through one of the two update methods: one signals only
 * appended rows, the other a full refresh.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.model.MyFansModel
import com.ixsato.android.utils.ImageViewBindings
import com.ixsato.android.utils.TimeUtils
import com.ixsato.android.views.RoundImageView
import org.jetbrains.anko.backgroundDrawable

class MyFansAdapter(private val context: Context,
                     private var data: ArrayList<MyFansModel>,
                     private val mHelp: LayoutHelper) : DelegateAdapter.Adapter<MyFansAdapter.MyFansHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyFansHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.my_friend_adpater, parent, false)
        return MyFansHolder(view)
    }

    override fun getItemCount() = data.size

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelp
    }

    override fun onBindViewHolder(holder: MyFansHolder, position: Int) {
        val model = data[position]
        ImageViewBindings.setImage(holder.ivAvatar, model.headimgurl, null, "")
        holder.tvName.text = model.nickname
        //是否是合伙人
        if (model.isAgent == 0) {
            holder.tvVip.text = "普通用户"
            holder.tvVip.backgroundDrawable = context.resources.getDrawable(R.drawable.gray_b1_bg)
        } else {
            holder.tvVip.text = "合伙人用户"
            holder.tvVip.backgroundDrawable = context.resources.getDrawable(R.drawable.gradient_button_bg)
        }
        var mobile = model.mobile;
        if (!TextUtils.isEmpty(mobile)) {
            // Only 11-character numbers are masked, keeping the first three and last four
            // characters: 13812345678 becomes 138****5678. Numbers of any other length are shown
            // unchanged.
            if (model.mobile.length == 11)
                mobile = mobile.substring(0, 3) + "****" + mobile.subSequence(7, mobile.length)
        }
        holder.tvMobile.text = mobile
        if (!TextUtils.isEmpty(model.subscribe_time)) {
            val ymd = TimeUtils.getYMD(model.subscribe_time)
            holder.tvDate.text = ymd
        }
        //是否显示分割线
        if (position == data.size - 1) {
            // Only the last row hides its divider. The else branch is needed because a recycled
            // holder keeps the visibility set for its previous row.
            holder.vDivider.visibility = View.GONE
        } else {
            holder.vDivider.visibility = View.VISIBLE
        }
    }


    inner class MyFansHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivAvatar: RoundImageView = itemView.findViewById(R.id.ivAvatar)
        var tvName: TextView = itemView.findViewById(R.id.tvName)
        var tvVip: TextView = itemView.findViewById(R.id.tvVip)
        var tvMobile: TextView = itemView.findViewById(R.id.tvMobile)
        var tvDate: TextView = itemView.findViewById(R.id.tvDate)
        var vDivider: View = itemView.findViewById(R.id.vDivider)
    }

    /**
     * Assumes the new rows were appended at the end. If the list grows from 20 to 30 with size 10,
     * positions 20 to 29 are reported as inserted.
     */
    fun update(data: ArrayList<MyFansModel>, size: Int) {
        this.data = data
        notifyItemRangeInserted(data.size - size, size)

    }

    /**
     * Rebinds every visible row. Use this when rows were removed or replaced rather than appended.
     */
    fun update(data: ArrayList<MyFansModel>) {
        this.data = data
        notifyDataSetChanged()
    }
}
