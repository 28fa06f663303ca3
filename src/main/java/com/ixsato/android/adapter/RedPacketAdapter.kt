/*
 * Lists red-packet entries, each showing a circle-cropped avatar, nickname, distance and title
 * from a RedPacketBean. The adapter shares its data list with the caller, and addItem only adjusts
 * the list's tail and tells the RecyclerView that a row appeared at the top.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.RequestManager
import com.ixsato.android.R
import com.ixsato.android.bean.RedPacketBean
import com.ixsato.android.utils.ImageViewBind

class RedPacketAdapter(private val glide: RequestManager, private val context: Context?, private var data:ArrayList<RedPacketBean>): RecyclerView.Adapter<RedPacketAdapter.Holder>(){

    /**
     * Upper bound on kept entries; addItem trims only once the list holds more than this many.
     */
    private val itemCount:Int = 30
    /**
     * Falls back to the parent's context for inflation when no context was given.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RedPacketAdapter.Holder {
        if (context != null){
            val view = LayoutInflater.from(context).inflate(R.layout.item_red_packet, parent, false)
            return Holder(view)
        }else{
            return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_red_packet, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        data[position].let {
            ImageViewBind.setImage(context, holder.ivHeader, it.headimgurl, null, "circleCrop")
            holder.tvNickName.text = "${it.nickname}"
            holder.tvDistance.text = "${it.distance}"
            holder.tvTitle.text = "${it.title}"
        }

    }

    /**
     * Adds nothing to data itself. When the list has more than 30 entries it drops the last one,
     * so 31 becomes 30, and then it reports an insertion at position 0.
     */
    fun addItem() {
        if (data.size>itemCount){
            data.removeAt(data.size-1)
            notifyItemRemoved(data.size-1)
        }
        notifyItemInserted(0)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val ivHeader: ImageView = itemView.findViewById(R.id.ivHeader)
        val tvNickName: TextView = itemView.findViewById(R.id.tvNickName)
        val tvDistance: TextView = itemView.findViewById(R.id.tvDistance)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    }

}
