/*
 * Shows a single row whose text is the data string, as one section of a vlayout DelegateAdapter
 * laid out by the given helper. The holder finds tvGrowth once when it is created, and each bind
 * only copies data into it.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R

class GrowthInfoAdapter(var context: Context,var data:String, var mHelper: LayoutHelper) :
    DelegateAdapter.Adapter<GrowthInfoAdapter.MyGoldInfoHolder>() {


    class MyGoldInfoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvGrowth: TextView = itemView.findViewById(R.id.tvGrowth)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyGoldInfoHolder {
        return MyGoldInfoHolder(LayoutInflater.from(context).inflate(R.layout.adapter_growth_record_info,parent,false))
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelper
    }

    override fun onBindViewHolder(holder: MyGoldInfoHolder, position: Int) {

        // Reads data at bind time, so a new value shows only after the row is bound again.
        holder.tvGrowth.text = data
    }

    override fun getItemCount(): Int {
        // Always one row, whatever data holds, even when it is empty.
        return 1
    }

}
