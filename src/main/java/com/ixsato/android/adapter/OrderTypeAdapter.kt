/*
 * Shows a flat list of ClassifyBean entries as two kinds of rows, headers and selectable chips,
 * chosen by each bean's own viewType. Binding colours each chip by its active flag and sends taps
 * to the PopClickFace callback with the title, the type as an int and the row position. When the
 * RecyclerView uses a GridLayoutManager, a span lookup gives headers three spans and chips one, so
 * chips sit side by side under their header. update swaps in a whole new list and redraws every
 * row.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.bean.ClassifyBean
import com.ixsato.android.face.PopClickFace
import com.ixsato.android.utils.RxView

/**
 *分类条目的适配器
 */
class OrderTypeAdapter(private var context: Context,private var data: ArrayList<ClassifyBean>,private var chocieClick: PopClickFace) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These are the codes compared with ClassifyBean.viewType; a bean with any other value gets
     * the content layout in onCreateViewHolder but is left unbound in onBindViewHolder.
     */
    var title = 0
    var content = 1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder:RecyclerView.ViewHolder
        if (viewType == title) {
            val view = LayoutInflater.from(context).inflate(R.layout.order_type_item_title_adapter, parent, false)
            holder = OrderTypeTitleHolder(view)
        }else{
            val view = LayoutInflater.from(context).inflate(R.layout.order_type_item_content_adapter, parent, false)
            holder = OrderTypeContentHolder(view)
        }
        return holder
    }

    override fun getItemCount() = data.size

    /**
     * The row kind comes straight from the data, so this one value drives the layout choice, the
     * binding branch and the span size.
     */
    override fun getItemViewType(position: Int): Int {
        return data.get(position).viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val choiceBean = data.get(position)
        val itemViewType = getItemViewType(position)
        if (itemViewType == title) { //标题
            (holder as OrderTypeTitleHolder).tvName.text = choiceBean.title
        } else if (itemViewType == content) {
            val holder = holder as OrderTypeContentHolder
            holder.tvContent.text = choiceBean.title
            // Both branches set colour and background because holders are recycled; setting only
            // the active look would leave a highlight on a reused row that is no longer active.
            if (choiceBean.active) {
                holder.tvContent.setTextColor(ContextCompat.getColor(context, R.color.them_ff2346))
                holder.tvContent.background = ContextCompat.getDrawable(context, R.drawable.bg_order_type_select)
            } else{
                holder.tvContent.setTextColor(ContextCompat.getColor(context,R.color.text_27))
                holder.tvContent.background = ContextCompat.getDrawable(context, R.drawable.bg_order_type_unselect)
            }
            // A new listener is attached on every bind and captures the position at bind time,
            // which is what the callback receives.
            RxView.setOnClickListeners(object :RxView.Action1{
                override fun onClick(view: View) {
                    chocieClick.getClickItemListener(choiceBean.title,"",choiceBean.type.toInt(),position)
                }

            },holder.tvContent)
        }
    }

    /**
     * The caller's list is kept by reference, and the full notify rebinds every visible row.
     */
    fun update(data: ArrayList<ClassifyBean>) {
        this.data = data
        notifyDataSetChanged()
    }

    inner class OrderTypeTitleHolder(itemView:View) : RecyclerView.ViewHolder(itemView){
        var tvName: TextView = itemView.findViewById(R.id.tvTitle)
    }

    inner class OrderTypeContentHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var tvContent: TextView = itemView.findViewById<TextView>(R.id.tvConetnt)
    }

    /**
     * The span lookup is installed only for grid managers; with any other layout manager every row
     * gets the default layout.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val itemViewType: Int
                    if (position >= 0) {//得到实际的类型
                        itemViewType = getItemViewType(position + 0)
                    } else {
                        itemViewType = getItemViewType(position)
                    }
                    // A header row returns 3 and a chip returns 1; any unknown type also falls
                    // back to 3, so it fills a whole line.
                    if (itemViewType == title) {
                        return 3
                    }else if (itemViewType == content) {
                        return 1
                    }
                    return 3
                }
            }
        }
    }

}
