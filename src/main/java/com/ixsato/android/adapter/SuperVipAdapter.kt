/*
 * Lists one row per string in data, showing the string as the grade. The people text, the
 * "100/300人" text and the progress are fixed values rather than data. The fourth row (position 3)
 * gets progress 60 and the them_ff2346 color, while every other row gets 20 and text_81.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import com.ixsato.android.R

import java.util.ArrayList

class SuperVipAdapter(
    private var context: Context,
    private var data: ArrayList<String>
) :
    RecyclerView.Adapter<SuperVipAdapter.SuperVipHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperVipHolder {
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.item_super_vip_adapter, parent, false)
        return SuperVipHolder(inflate)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SuperVipHolder, position: Int) {
        var s = data[position]
        holder.tvGrade.text = s
        holder.tvPeople.text = "目标人数200人"
        // Positions start at 0, so with fewer than four strings no row takes this branch.
        if (position == 3) {
            holder.pbProgress.setProgress(60)
            holder.tvPeople.setTextColor(ContextCompat.getColor(context, R.color.them_ff2346))
        } else {
            holder.pbProgress.setProgress(20)
            holder.tvPeople.setTextColor(ContextCompat.getColor(context, R.color.text_81))
        }
        holder.tvFw.text = "100/300人"
    }

    inner class SuperVipHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvGrade: TextView = itemView.findViewById(R.id.tvGrade)
        val tvPeople: TextView = itemView.findViewById(R.id.tvPeople)
        val pbProgress: ProgressBar = itemView.findViewById(R.id.pbProgress)
        val tvFw: TextView = itemView.findViewById(R.id.tvFw)
    }

    /**
     * Keeps a reference to the given list rather than a copy, so later changes to it show up on
     * the next bind; notifyDataSetChanged rebinds every row.
     */
    fun update(data: ArrayList<String>) {
        this.data = data
        notifyDataSetChanged()
    }

}
