/*
 * Supplies member-center rows to a vlayout DelegateAdapter, laid out as a single linear run. Each
 * row shows an image and a title, and then either the entry's count with a point icon or a red
 * "新增" (new) label, chosen by the bean's new flag. update swaps in a new list and redraws all
 * rows.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util

class MemberCenterAdapter(var context: Context, var data: ArrayList<AdItemBean>) : DelegateAdapter.Adapter<MemberCenterAdapter.MemberCenterHolder>() {

    fun update(list: ArrayList<AdItemBean>) {
        data=list
        notifyDataSetChanged()
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binding does not search
     * the view tree again.
     */
    class MemberCenterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llContent: LinearLayout=itemView.findViewById(R.id.llContent)
        val ivImg: ImageView=itemView.findViewById(R.id.ivImg)
        val tvTitle: TextView=itemView.findViewById(R.id.tvTitle)
        val tvDesc: TextView=itemView.findViewById(R.id.tvDesc)
        val ivPoint: ImageView=itemView.findViewById(R.id.ivPoint)
        val vDivider: View=itemView.findViewById(R.id.vDivider)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberCenterHolder {
        return MemberCenterHolder(LayoutInflater.from(context).inflate(R.layout.item_member_center_adapter, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Places this adapter's rows one after another in a single column within the combined vlayout
     * list.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return  LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: MemberCenterHolder, position: Int) {
        val bean = data[position]
        ImageViewBind.setImage(context, holder.ivImg, bean.img, null, "fitCenter")
        holder.tvTitle.text = bean.title

        // Only the last row hides its divider. For example, with 3 entries, position 2 hides it
        // and positions 0 and 1 show it. Both branches set visibility, because holders are
        // recycled.
        if(position==data.size-1){
            holder.vDivider.visibility=View.GONE
        }else{
            holder.vDivider.visibility=View.VISIBLE
        }

        // A new value of 0 shows the count in black at 15dp with the point icon. Any other value
        // shows "新增" in red at 12dp and hides the point. Size, color, text and visibility are all
        // set in each branch, so a recycled holder keeps none of its previous row's style.
        if (bean.new==0){
            holder.tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            holder.tvDesc.setTextColor(Util.getResColor(context, R.color.black));
            holder.tvDesc.text=bean.num
            holder.ivPoint.visibility=View.VISIBLE
        }else{
            holder.tvDesc.setTextColor(Util.getResColor(context, R.color.them_f60000));
            holder.tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            holder.tvDesc.text="新增"
            holder.ivPoint.visibility=View.GONE
        }


        RxView.setOnClickListeners(RxView.Action1 {
            when(it){
                holder.llContent -> {

                }
            }
        }, holder.llContent)

    }
}
