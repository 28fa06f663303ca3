/*
 * Shows keyword strings as text cells in a vlayout grid that puts every keyword side by side in
 * one row, 5 dp apart. `update` swaps the list and rebinds all cells.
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
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.ixsato.android.R
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

class GoodsKeyWordAdapter(private var context: Context,private var dataList:ArrayList<String>):
        DelegateAdapter.Adapter<GoodsKeyWordAdapter.Holder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.goods_keyword_adapter, parent, false)
        return Holder(view)
    }


    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text: TextView = itemView.findViewById(R.id.text)

    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // The span count equals the number of keywords, e.g. four keywords give four columns in
        // one row.
        val layoutHelper= GridLayoutHelper(dataList.size)
        layoutHelper.hGap =  DisplayUtils.dp2px(context, 5f)
        return layoutHelper
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
       holder.text.text=dataList[position]
    }

    /**
     * Replaces the list reference and rebinds every cell.
     */
    fun update(dataList:ArrayList<String>){
        this.dataList=dataList
        notifyDataSetChanged()
    }
}
