/*
 * Renders each ClassifyBean as a single title row in a popup list and colors the text to mark the
 * entry whose active flag is set. The list comes only from the constructor, so whoever changes it
 * must refresh the owning list view themselves.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.bean.ClassifyBean
import com.ixsato.android.utils.Util

//日期弹窗列表适配器
class DatePopAdapter(private var context: Context?, private var data: ArrayList<ClassifyBean>) : BaseAdapter() {

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused when the list offers one; a new row is inflated only when
        // convertView is null.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.pop_date_item, parent, false)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val bean = data[position]
        tvTitle.text = bean.title
        // Both branches set a color because a recycled row may still carry the highlight of an
        // earlier active item; without the else branch that stale highlight would stay.
        if (bean.active) {
            tvTitle.setTextColor(Util.getResColor(context, R.color.them_ff2346))
        } else {
            tvTitle.setTextColor(Util.getResColor(context, R.color.text_222))
        }
        return view
    }

    override fun getItem(position: Int): Any {
        return 0
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * The row count follows the list size directly, so an empty list shows no rows and getView is
     * never called.
     */
    override fun getCount(): Int = data.size
}
