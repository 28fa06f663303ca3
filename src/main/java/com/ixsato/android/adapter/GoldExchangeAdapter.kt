/*
 * A BaseAdapter for an AdapterView that draws one cell per MoneyBean. The cell's background and
 * text colours depend on the active flag, and a badge depends on isNew. update swaps in a whole
 * new list and redraws every cell.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.bean.MoneyBean
import com.ixsato.android.utils.Util

import java.util.ArrayList

class GoldExchangeAdapter(private var context: Context?, private var data: ArrayList<MoneyBean>) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = data[position]
        // A recycled convertView is reused when one is given; otherwise a new cell is inflated.
        // The child views are looked up on every call because no holder is kept.
        val contentView = convertView ?: LayoutInflater.from(context).inflate(R.layout.adapter_gold_exchange, parent, false)
        val llContent = contentView.findViewById<LinearLayout>(R.id.llContent)
        val tvNum = contentView.findViewById<TextView>(R.id.tvNum)
        val tvDw = contentView.findViewById<TextView>(R.id.tvDw)
        val ivNew = contentView.findViewById<ImageView>(R.id.ivNew)
        // Both branches set every style, so a recycled cell never keeps the previous item's look.
        // For example, active 1 gives the gradient background with white text, and any other value
        // gives the white corner background with grey text.
        if (item.active == 1) {//1选中，0不选中样式
            llContent.background = Util.getResDrawable(context, R.drawable.gradient_bg_them_ff1951_c5)
            tvNum.setTextColor(Util.getResColor(context, R.color.white))
            tvDw.setTextColor(Util.getResColor(context, R.color.white))
        } else {
            llContent.background = Util.getResDrawable(context, R.drawable.corner_white_bg_c5)
            tvNum.setTextColor(Util.getResColor(context, R.color.text_94))
            tvDw.setTextColor(Util.getResColor(context, R.color.text_999))
        }

        // Only the value 1 shows the badge. Any other value hides it with GONE, which also removes
        // its space.
        if (item.isNew == 1) {
            ivNew.visibility = View.VISIBLE
        } else {
            ivNew.visibility = View.GONE
        }

        // Only the number text is set here; tvDw gets its colour but not its text.
        tvNum.text = "${item.num}"
        return contentView
    }

    /**
     * This returns the position, not the MoneyBean, so callers must index the data themselves.
     */
    override fun getItem(position: Int): Any {
        return position
    }


    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return data.size
    }


    /**
     * The list reference is stored without a copy, so later changes to the passed list appear on
     * the next redraw.
     */
    fun update(data: ArrayList<MoneyBean>) {
        this.data = data
        notifyDataSetChanged()
    }

}
