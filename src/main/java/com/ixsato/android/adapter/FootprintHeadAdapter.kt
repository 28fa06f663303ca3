/*
 * Renders one header row in a vlayout section: an HTML hint with two highlighted values, the saved
 * amount and the count of lowest-price items. Taps on the refresh area are passed to the face
 * callback. Callers push new values through update, which stores them and rebinds the single item.
 * The constructor defaults both values to "0", so the header shows zeros until the first update.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util

class FootprintHeadAdapter(var context: Context, var saveMoney: String = "0", var lowerNum: String = "0", var face: (Int) -> Unit) :
        DelegateAdapter.Adapter<FootprintHeadAdapter.FootprintHeadHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FootprintHeadAdapter.FootprintHeadHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_footer_print_head, parent, false)
        return FootprintHeadHolder(view)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // SingleLayoutHelper places exactly one item, which matches getItemCount returning 1.
        return SingleLayoutHelper()
    }

    override fun onBindViewHolder(holder: FootprintHeadHolder, position: Int) {
        // Both values go in as raw text between font and big tags. For example, saveMoney "12.5"
        // and lowerNum "3" show 12.5 on the first line and 3 on the second, split by the br tag.
        val tvHint = "优品发现以下优惠券，共可节省<font color='#fffa66'><big>$saveMoney</big></font>元" +
                "<br/><font color='#fffa66'><big>$lowerNum</big></font>个宝贝为历史最低价"
        holder.tvDiscount?.text = Util.formatHtml(tvHint)

        //刷新数据
        RxView.setOnClickListeners(RxView.Action1 {
            face(0)
        }, holder.llRefresh)
    }


    fun update(saveMoney: String, lowerNum: String) {
        this.saveMoney = saveMoney
        this.lowerNum = lowerNum
        // This reruns onBindViewHolder, so the new strings are rebuilt into tvDiscount.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return 1
    }

    class FootprintHeadHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvDiscount: TextView
        val llRefresh: LinearLayout  //刷新当前页面

        /**
         * Views are looked up once per holder, and later binds reuse these references.
         */
        init {
            tvDiscount = itemView.findViewById(R.id.tvDiscount)
            llRefresh = itemView.findViewById(R.id.llRefresh)
        }
    }

}
