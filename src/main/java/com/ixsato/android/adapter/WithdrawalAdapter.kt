/*
 * Binds each MoneyBean in a list to a reusable tile that shows an amount. A bean whose active is 1
 * gets the highlighted frame and text color, and every other bean gets the gray frame. A bean
 * whose isNew is 1 hides the number and shows only the label 自定义. Callers replace the whole list
 * through update, which redraws the rows.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.bean.MoneyBean
import com.ixsato.android.utils.Util

class WithdrawalAdapter(private var context: Context?, private var data: ArrayList<MoneyBean>) : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val bean = data[position]
        // Recycled views keep whatever the previous bean set, so every branch below must reset the
        // background, colors, visibility and text.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.adapter_withdrawal_money, parent, false)
        val llContent = view.findViewById<LinearLayout>(R.id.llContent)
        val tvNum = view.findViewById<TextView>(R.id.tvNum)
        val tvDw = view.findViewById<TextView>(R.id.tvDw)
        // Only the exact value 1 counts as selected, so 0 or any other value falls to the gray
        // style.
        if (bean.active == 1) {
            llContent.background = Util.getResDrawable(context, R.drawable.frame_them_ff1915_c5)
            tvNum.setTextColor(Util.getResColor(context, R.color.them_ff1951))
            tvDw.setTextColor(Util.getResColor(context, R.color.them_ff1951))
        } else {
            llContent.background = Util.getResDrawable(context, R.drawable.frame_gray_d6d6d6_c5)
            tvNum.setTextColor(Util.getResColor(context, R.color.text_333))
            tvDw.setTextColor(Util.getResColor(context, R.color.text_333))
        }
        if (bean.isNew == 1) {
            tvNum.visibility = View.GONE
            tvDw.text = "自定义"
        } else {
            tvNum.visibility = View.VISIBLE
            tvDw.text = "元"
        }
        // The number is set on every bind, even for isNew rows where it stays hidden.
        tvNum.text = bean.num.toString() + ""
        return view
    }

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
     * Only the reference is stored, so getCount reports the new list's size as soon as the redraw
     * runs.
     */
    fun update(data: ArrayList<MoneyBean>){
        this.data = data
        notifyDataSetChanged()
    }
}
