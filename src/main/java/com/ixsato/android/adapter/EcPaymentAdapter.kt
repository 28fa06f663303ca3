/*
 * Lists selectable payment options from ScreenItemBean entries. Each cell shows a number, a unit
 * label and a name, framed and coloured orange when the item is active and grey otherwise. The
 * active flag is read on every bind, so changing items and calling update restyles the cells.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.utils.Util

class EcPaymentAdapter : BaseAdapter {

    private var context: Context? = null
    /**
     * Held by reference; update replaces it with the caller's list rather than copying it.
     */
    private var data: ArrayList<ScreenItemBean> = ArrayList()

    constructor(context: Context?, data: ArrayList<ScreenItemBean>) {
        this.context = context
        this.data = data
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("ViewHolder", "SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = data[position]
        val view = if (convertView == null) {
            LayoutInflater.from(context).inflate(R.layout.adapter_ec_payment, parent, false)!!
        } else {
            convertView
        }

        val llContent = view.findViewById<LinearLayout>(R.id.llContent)
        val tvNum = view.findViewById<TextView>(R.id.tvNum)
        val tvDw = view.findViewById<TextView>(R.id.tvDw)
        val tvDesc = view.findViewById<TextView>(R.id.tvDesc)

        // Both branches set the frame and all three text colours, so a recycled view that was
        // active does not stay orange when it shows an inactive item.
        if (item.active) {
            llContent.background = Util.getResDrawable(context, R.drawable.frame_orange_f64c4c_c11)
            tvNum.setTextColor(Util.getResColor(context, R.color.orange_f64c4c))
            tvDw.setTextColor(Util.getResColor(context, R.color.orange_f64c4c))
            tvDesc.setTextColor(Util.getResColor(context, R.color.orange_f64c4c))
        } else {
            llContent.background = Util.getResDrawable(context, R.drawable.frame_gray_bababa_c11)
            tvNum.setTextColor(Util.getResColor(context, R.color.text_666))
            tvDw.setTextColor(Util.getResColor(context, R.color.text_666))
            tvDesc.setTextColor(Util.getResColor(context, R.color.text_666))
        }

        // The number is turned into text by string concatenation. tvDw keeps the text from its
        // layout because only its colour is set here.
        tvNum.text = "" + item.num
        tvDesc.text = item.name

        return view
    }

    fun update(data: ArrayList<ScreenItemBean>) {
        this.data = data
        notifyDataSetChanged()
    }
}
