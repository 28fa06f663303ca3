/*
 * Lists sort options in a RecyclerView. The active option shows a check icon and a highlight
 * colour, while inactive ones hide the icon and use the plain text colour. Tapping a row reports
 * its title, data and position to the SortClickFace. update swaps in a new list and redraws every
 * row.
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
import com.ixsato.android.face.SortClickFace
import com.ixsato.android.utils.RxView

class SortAdapter(private val context: Context,
                  private var data: ArrayList<ScreenItemBean>,
                  private var presenterI: SortClickFace,
                  private val color: Int = 0) :
        RecyclerView.Adapter<SortAdapter.SortHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortHolder {
        return SortHolder(LayoutInflater.from(context).inflate(R.layout.item_sort_adapter, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: SortHolder, position: Int) {
        val screenItemBean = data[position]
        holder.tvSort.text = screenItemBean.title
        // Both branches set the same icon and differ only in the text colour source.
        if (screenItemBean.active) {
            holder.ivChoice.visibility = View.VISIBLE
            if (color == 0) {
                holder.ivChoice.setImageResource(R.mipmap.sort_choosed)
                holder.tvSort.setTextColor(ContextCompat.getColor(context, R.color.them_ff2346))
            } else {
                holder.ivChoice.setImageResource(R.mipmap.sort_choosed)
                holder.tvSort.setTextColor(ContextCompat.getColor(context, color))
            }
        } else {
            // GONE rather than INVISIBLE lets the text take the icon's space.
            holder.ivChoice.visibility = View.GONE
            holder.tvSort.setTextColor(ContextCompat.getColor(context, R.color.text_222))
        }
        // A listener is attached on every bind and captures this bind's item and position.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                presenterI.getClickSortListener(screenItemBean.title, screenItemBean.data,position)
            }
        }, holder.llContent)

    }

    fun update(data: ArrayList<ScreenItemBean>) {
        // Replaces the list reference rather than copying it, then redraws every row.
        this.data = data
        notifyDataSetChanged()
    }


    inner class SortHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvSort: TextView = itemView.findViewById(R.id.tvSort)
        val ivChoice: ImageView = itemView.findViewById(R.id.ivChoice)
        val llContent: LinearLayout = itemView.findViewById(R.id.llContent)
    }

}
