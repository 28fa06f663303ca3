/*
 * Shows a list of choices grouped under title rows, picking the row kind from each model's
 * viewType. Title rows only show text. Content rows are styled red-on-pink or dark-on-white by
 * isActive. A tap on a content row reports its title, subTitle and position through
 * ChoiceClickFace. update swaps in a new list and redraws. When attached to a grid, titles span
 * the whole row and choices share it.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.face.ChoiceClickFace
import com.ixsato.android.model.ChoiceModel
import com.ixsato.android.utils.RxView

import java.util.ArrayList

import org.jetbrains.anko.textColor

/**
 * desc    : ChoiceAdapter
 */

class ChoiceAdapter(
    private var context: Context, private var data: ArrayList<ChoiceModel>, private var chocieClick: ChoiceClickFace
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Type codes matched against each ChoiceModel.viewType: title is 0 and content is 1.
     */
    var title = 0
    var content = 1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        // Any type other than title inflates the content layout, but onBindViewHolder binds only
        // types 0 and 1.
        if (viewType == title) {
            var view = LayoutInflater.from(context).inflate(R.layout.screen_item_title_adapter, parent, false)
            viewHolder = ChocieTitleHolder(view)
        } else {
            var view = LayoutInflater.from(context).inflate(R.layout.screen_item_adpater, parent, false)
            viewHolder = ChoiceContentHolder(view)
        }
        return viewHolder
    }
    override fun getItemCount() = data.size
    override fun getItemViewType(position: Int): Int {
        return data[position].viewType
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var choiceModel = data[position]
        var thispostion = position
        var viewType = getItemViewType(thispostion)
        if (viewType == title) {
            (holder as ChocieTitleHolder).tvName.text = choiceModel.title
        } else if (viewType == content) {
            (holder as ChoiceContentHolder).tvContent.text = choiceModel.title
            // Both branches set text color and background because holders are recycled, so a row
            // that was active must be reset when rebound as inactive.
            if (choiceModel.isActive) {
                holder.tvContent.textColor = context.resources.getColor(R.color.red_0b)
                holder.tvContent.background =
                        context.resources.getDrawable(R.drawable.pink_circle_d6)
            } else {
                holder.tvContent.textColor = context.resources.getColor(R.color.black_2c)
                holder.tvContent.background =
                        context.resources.getDrawable(R.drawable.white_circle_ed)
            }
            RxView.setOnClickListeners(object : RxView.Action1 {
                override fun onClick(view: View) {
                    // Reports the title, subTitle and position captured when this row was last
                    // bound, so the caller can find the model and change its isActive.
                    if (chocieClick != null) chocieClick?.getChocieInfo(
                        choiceModel.title, choiceModel.subTitle, position
                    )
                }
            }, holder.tvContent)
        }
    }
    /**
     * Keeps the given list itself rather than a copy, then redraws every row, so highlight changes
     * show after isActive is changed in the models.
     */
    fun update(data: ArrayList<ChoiceModel>) {
        this.data = data
        notifyDataSetChanged()
    }
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        var layoutManager = recyclerView.layoutManager
        // Span sizes are set only for a GridLayoutManager, and other layout managers keep their
        // default sizing.
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    var viewType: Int
                    if (position >= 0) {
                        viewType = getItemViewType(position + 0)
                    } else {
                        viewType = getItemViewType(position)
                    }
                    // Title rows and unknown types take 2 spans and content rows take 1. In a
                    // two-span grid each title fills its own line and choices sit two per line.
                    if (viewType == title) {
                        return 2
                    } else if (viewType == content) {
                        return 1
                    } else {
                        return 2
                    }
                }
            }
        }
    }
    inner class ChocieTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView = itemView.findViewById(R.id.tvTitle)
    }
    inner class ChoiceContentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvContent: TextView = itemView.findViewById(R.id.tvConetnt)
    }
}
