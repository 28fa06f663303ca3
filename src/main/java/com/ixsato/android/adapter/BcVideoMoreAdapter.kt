/*
 * Renders one vlayout block holding a title and a group of selectable entries, with one inflated
 * child view per ScreenItemBean. Each bind rebuilds the GroupLayout from scratch, styling active
 * entries with white text on a gradient and the rest with dark text on a gray rounded background.
 * A tap reports only the entry's index through the face callback and changes no bean, so the
 * caller must update the active flags and rebind for the highlight to move.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.ui.customview.GroupLayout
import com.ixsato.android.utils.Util

class BcVideoMoreAdapter(
    private val context: Context,
    private val title: String,
    private val data: ArrayList<ScreenItemBean>,
    private var face: (idx: Int) -> Unit
):   DelegateAdapter.Adapter<BcVideoMoreAdapter.BcVideoMoreHolder>() {

    class BcVideoMoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle: TextView = itemView.findViewById<TextView>(R.id.tvTitle)
        var gyList: GroupLayout = itemView.findViewById(R.id.gyList)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BcVideoMoreHolder {
        return BcVideoMoreHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.adapter_bc_video_more, parent, false)
        )
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    /**
     * The count is fixed at 1 because the whole list is drawn inside one holder, whatever the size
     * of data; with an empty list only the title shows.
     */
    override fun getItemCount(): Int {
        return 1
    }


    @SuppressLint("InflateParams")
    override fun onBindViewHolder(holder: BcVideoMoreHolder, position: Int) {
        holder.tvTitle.setText(title)
        // A holder can be bound more than once, so old children are removed first; without this,
        // each rebind would append another full copy of the entries.
        if (holder.gyList.childCount > 0) {
            holder.gyList.removeAllViews()
        }

        val count: Int = data.size
        for (i in 0 until count) {
            val childView: View
            // The view is inflated without a parent, which is why the InflateParams warning is
            // suppressed; the root's XML layout params are not resolved against a parent here.
            childView = LayoutInflater.from(context).inflate(R.layout.adapter_bc_video_more_item, null)
            val tvCatelogItem: TextView = childView.findViewById(R.id.tvCatelogItem)

            // Both branches set the text colour and the background, so each entry's look depends
            // only on its own active flag.
            if (data[i].active) {
                tvCatelogItem.setTextColor(Util.getResColor(context, R.color.white))
                tvCatelogItem.setBackgroundResource(R.drawable.bg_gradient_ff1915_c15)
            } else {
                tvCatelogItem.setTextColor(Util.getResColor(context, R.color.text_333))
                tvCatelogItem.setBackgroundResource(R.drawable.corner_gray_c15)
            }
            tvCatelogItem.setText(data[i].title)

            // The loop variable i is captured separately in each iteration, so the third entry
            // always reports index 2.
            childView.setOnClickListener(View.OnClickListener { face((i)) })

            holder.gyList.addView(childView)
        }
    }

}
