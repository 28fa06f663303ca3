/*
 * Renders a filter screen as a flat list of ClassifyBean entries whose viewType marks each one as
 * a section title or a selectable option. Options show an active or inactive style and report taps
 * through ScreenClickFace with their subTitle and position. When the adapter is attached to a
 * GridLayoutManager, titles span two columns and options one, which fits a two-span grid.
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
import com.ixsato.android.bean.ClassifyBean
import com.ixsato.android.face.ScreenClickFace
import com.ixsato.android.utils.RxView

/**
 * color is a color resource id used for active options. The default 0 selects the built-in theme
 * color and themed background instead.
 */
class ScreenAdapter(private val context: Context, private var data: ArrayList<ClassifyBean>, private var face: ScreenClickFace, private val color: Int = 0) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These view-type codes are compared with each bean's viewType: 0 is a title row and 1 an
     * option row.
     */
    var title = 0
    var content = 1

    /**
     * Any viewType other than title gets the option holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == title) {
            val view = LayoutInflater.from(context).inflate(R.layout.screen_item_title_adapter, parent, false)
            holder = ChoiceTitleHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.screen_item_adpater, parent, false)
            holder = ChoiceContentHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        return data[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val choiceModel = data[position]
        val itemViewType = getItemViewType(position)
        if (itemViewType == title) {
            (holder as ChoiceTitleHolder).tvName.text = choiceModel.title
        } else if (itemViewType == content) {
            (holder as ChoiceContentHolder).tvContent.text = choiceModel.title

            // Active options take the theme red on a themed background when no color was given, or
            // the given color on the gray background. Inactive options are dark text on gray.
            if (choiceModel.active) {
                if (color == 0) {
                    holder.tvContent.setTextColor(context.resources.getColor(R.color.them_ff2346))
                    holder.tvContent.background = context.resources.getDrawable(R.drawable.corner_bg_them_c2)
                } else {
                    holder.tvContent.setTextColor(context.resources.getColor(color))
                    holder.tvContent.background = context.resources.getDrawable(R.drawable.corner_bg_gray_c2)
                }
            } else {
                holder.tvContent.setTextColor(context.resources.getColor(R.color.text_222))
                holder.tvContent.background = context.resources.getDrawable(R.drawable.corner_bg_gray_c2)
            }


            // The listener captures the bean and position from this bind and passes its subTitle,
            // not the displayed title, to the callback.
            RxView.setOnClickListeners(RxView.Action1 {
                face.getClickScreenListener(choiceModel.subTitle, position)
            }, holder.tvContent)
        }
    }


    /**
     * Swaps in the new list and redraws all rows; getItemViewType reads from it on the next
     * layout.
     */
    fun update(data: ArrayList<ClassifyBean>) {
        this.data = data
        notifyDataSetChanged()
    }

    inner class ChoiceTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView = itemView.findViewById(R.id.tvTitle)
    }

    inner class ChoiceContentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvContent: TextView = itemView.findViewById(R.id.tvConetnt)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        // Span sizes are set up only for a GridLayoutManager already present at attach time; other
        // layout managers keep their own sizing.
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val itemViewType: Int
                    itemViewType = if (position >= 0) getItemViewType(position + 0) else getItemViewType(position)
                    // titles fill the whole row, content items take one of two columns
                    if (itemViewType == title) {
                        return 2
                    } else if (itemViewType == content) {
                        return 1
                    }
                    // Unknown view types take the full row, like titles.
                    return 2
                }
            }
        }
    }
}
