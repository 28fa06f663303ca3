/*
 * Fills a list or grid with one row per TeamFansBean, showing its desc and number in a recycled
 * adapter_drawable_team view. The caller owns the backing list, and update swaps in a new list and
 * redraws.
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
import com.ixsato.android.bean.TeamFansBean

class DrawableTeamAdapter : BaseAdapter {

    private var context: Context? = null

    private var data = ArrayList<TeamFansBean>()

    constructor(context: Context?, data: ArrayList<TeamFansBean>) {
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
        // The bean is read first, so a position past the end of the list throws here before any
        // view work.
        val bean = data[position]
        // Inflates only when no recycled view is offered, so both TextViews are rewritten on every
        // call to clear the previous row's values.
        val view = if (convertView == null) {
            LayoutInflater.from(context).inflate(R.layout.adapter_drawable_team, parent, false)!!
        } else
            convertView!!
        val tvDesc = view.findViewById<TextView>(R.id.tvDesc)
        val tvNumber = view.findViewById<TextView>(R.id.tvNumber)

        tvDesc.text = bean?.desc
        tvNumber.text = "" + bean?.number

        return view
    }

    fun update(data: ArrayList<TeamFansBean>) {
        this.data = data
        notifyDataSetChanged()
    }
}
