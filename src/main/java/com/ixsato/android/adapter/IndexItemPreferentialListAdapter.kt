/*
 * Draws AdItemBean entries as cards with a rounded image (radius 8) and a title. These cards form
 * the nested horizontal list of the preferential block. PreferentialListHolder finds the card
 * views once at creation, and onBindViewHolder fills them from data[position].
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

import com.ixsato.android.R
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView

class IndexItemPreferentialListAdapter(private var context: Context, private var data: ArrayList<AdItemBean>) :
    RecyclerView.Adapter<IndexItemPreferentialListAdapter.PreferentialListHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): IndexItemPreferentialListAdapter.PreferentialListHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.index_item_preferential_list_adapter, parent, false)
        return PreferentialListHolder(inflate)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: IndexItemPreferentialListAdapter.PreferentialListHolder, position: Int) {
        val item = data[position]
        ImageViewBind.setImage(context, holder.ivImg, item.img, imageOption = "round", roundRadius = 8)
        holder.tvTitle.text = item.title
        // The listener captures this bind's item, so a tap on a recycled card opens the entry it
        // shows now, through AppRoute.adJump.
        RxView.setOnClickListeners({
            AppRoute.adJump(item)
        }, holder.llContent)
    }

    /**
     * Stores the new list reference and redraws every card; the enclosing block's update calls
     * this.
     */
    fun update(data: ArrayList<AdItemBean>) {
        this.data = data
        notifyDataSetChanged()
    }

    class PreferentialListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llContent: LinearLayout = itemView.findViewById(R.id.llContent)
        val ivImg: ImageView = itemView.findViewById(R.id.ivImg)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    }

}
