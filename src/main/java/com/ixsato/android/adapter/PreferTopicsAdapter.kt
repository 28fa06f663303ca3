/*
 * Binds AdItemBean entries into topic rows for a vlayout DelegateAdapter, showing a rounded image,
 * title, subtitle and time, and routing a tap on a row to AppRoute.adJump with that entry. The
 * LayoutHelper is supplied by the caller and handed back unchanged from onCreateLayoutHelper, so
 * the caller decides how these rows are arranged within the combined layout. Calling update
 * replaces the list reference and triggers a full redraw.
 */
package com.ixsato.android.adapter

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
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView

import java.util.ArrayList

class PreferTopicsAdapter(var context: Context,
                          var data: ArrayList<AdItemBean>,
                          var mHelp: LayoutHelper)
  : DelegateAdapter.Adapter<PreferTopicsAdapter.PreferTopicsHolder>() {
  override fun onCreateViewHolder(parent: ViewGroup,
                                  viewType: Int): PreferTopicsAdapter.PreferTopicsHolder {
    val holder = PreferTopicsHolder(LayoutInflater.from(context).inflate(R.layout.item_prefer_topics_adapter, parent, false))
    return holder
  }
  
  override fun getItemCount(): Int {
    return data.size
  }
  
  /**
   * Returns the same helper instance on every call; vlayout uses it to place this adapter's
   * section.
   */
  override fun onCreateLayoutHelper(): LayoutHelper {
    return mHelp
  }
  
  override fun onBindViewHolder(holder: PreferTopicsAdapter.PreferTopicsHolder, position: Int) {
    val bean = data[position]
    ImageViewBind.setImage(context, holder.ivImg, bean.img, imageOption = "round", roundRadius = 5)
    holder.tvTitle.text = bean.title
    holder.tvSubTitle.text = bean.small_title
    holder.tvTime.text = bean.time
    RxView.setOnClickListeners(RxView.Action1 { AppRoute.adJump(bean) }, holder.llContent)
  }
  
  class PreferTopicsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var llContent: LinearLayout = itemView.findViewById(R.id.llContent)
    var ivImg: ImageView = itemView.findViewById(R.id.ivImg)
    var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    var tvSubTitle: TextView = itemView.findViewById(R.id.tvSubTitle)
    var tvTime: TextView = itemView.findViewById(R.id.tvTime)
  }
  
  /**
   * Replaces the list reference rather than copying it, so later changes to the passed list show
   * up on the next bind; notifyDataSetChanged rebinds every row.
   */
  fun update(data: ArrayList<AdItemBean>) {
    this.data = data
    notifyDataSetChanged()
  }
}
