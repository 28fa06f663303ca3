/*
 * Shows a grid of choices split into title header rows and selectable content cells. Each
 * ChoiceModel's viewType picks which layout it uses and how it is bound. Highlighting comes only
 * from the model's isActive flag, so the caller changes the models and calls update to redraw. A
 * tap on a cell reports its title, subTitle and position to the ChoiceClickFace. Once the adapter
 * is attached to a RecyclerView that uses a GridLayoutManager, titles take three spans and content
 * cells take one.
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
import org.jetbrains.anko.textColor

class OrderChoiceAdapter(private val context: Context,
                          private var data: ArrayList<ChoiceModel>,
                          private var chocieClick: ChoiceClickFace) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are view-type codes matched against ChoiceModel.viewType. A code other than 0 or 1
     * inflates the content layout, but onBindViewHolder binds nothing for it.
     */
    var title = 0
    var content = 1
    /**
     * Only the title code gets the header layout, and every other view type falls through to the
     * content layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == title) {
            val view = LayoutInflater.from(context).inflate(R.layout.order_choice_title_adapter, parent, false)
            return OrderChocieTitleHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.order_choice_item_adapter, parent, false)
            return OrderChoiceContentHolder(view)
        }
    }

    override fun getItemCount() = data.size

    override fun getItemViewType(position: Int): Int {
        val choiceItem = data[position]
        return choiceItem.viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val choiceModel = data[position]
        val itemViewType = getItemViewType(position)
        if (itemViewType == title) {
            val holder1 = holder as OrderChocieTitleHolder
            holder1.tvName.text = choiceModel.title
        } else if (itemViewType == content) {
            val holder1 = holder as OrderChoiceContentHolder
            holder1.tvContent.text = choiceModel.title
            //设置选中状态
            if (choiceModel.isActive) {
                // Active items get red text on a red-bordered background and inactive ones get
                // gray. Both branches set both values, so a reused holder never keeps the previous
                // state.
                holder1.tvContent.textColor = context.resources.getColor(R.color.red_56)
                holder1.tvContent.background = context.resources.getDrawable(R.drawable.rectangle_red_56_bg)
            } else {
                holder1.tvContent.textColor = context.resources.getColor(R.color.text_666)
                holder1.tvContent.background = context.resources.getDrawable(R.drawable.rectangle_gray_bg)
            }

            // The listener is set again on each bind and captures this bind's position, so the
            // position reported is the one from the last bind.
            RxView.setOnClickListeners(object : RxView.Action1 {
                override fun onClick(view: View) {
                    if (chocieClick != null) {
                        chocieClick.getChocieInfo(choiceModel.title, choiceModel.subTitle, position)
                    }
                }

            }, holder1.tvContent)
        }
    }

    fun update(data: ArrayList<ChoiceModel>) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            // Installs a span lookup only when the layout manager is a GridLayoutManager; other
            // managers are left as they are.
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Both branches read the view type at the same position.
                    val viewType = if (position >= 0) {
                        getItemViewType(1 - 1 + position)
                    } else {
                        getItemViewType(position)
                    }

                    // A title row and any unknown type take 3 spans, and a content cell takes 1.
                    // In a 3-column grid, for example, each title fills its own row and three
                    // choices sit side by side.
                    return when (viewType) {
                        title -> 3
                        content -> 1
                        else -> 3
                    }
                }

            }
        }
    }


    inner class OrderChocieTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView = itemView.findViewById(R.id.tvTitle)
    }

    inner class OrderChoiceContentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The content cell's TextView is both what gets highlighted and what gets the click
         * listener.
         */
        var tvContent: TextView = itemView.findViewById(R.id.tvConetnt)
    }
}
