/*
 * Fills a NoScrollGridView with one text cell per string in sourceData. Cells reuse convertView
 * when the grid offers one. Calling update replaces the list and asks the grid to redraw.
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

import java.util.ArrayList

/**
 * @description NoScrollGridView
 */
class SettleSourceAdapter(private val context: Context?, private var sourceData: ArrayList<String> = arrayListOf()) : BaseAdapter() {

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView is reused and only its text is reset, which avoids inflating a
        // new cell for every position.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.adapter_settle_source, parent, false)
        val tvEarn = view.findViewById<TextView>(R.id.tvEarn)

        tvEarn.text = sourceData[position]
        return view
    }

    /**
     * Returns the position itself, not the string, so callers of getItem get an Int back.
     */
    override fun getItem(position: Int): Any = position

    override fun getItemId(position: Int): Long = 0

    override fun getCount(): Int {
        return sourceData.size
    }


    /**
     * The list is replaced by reference, and notifyDataSetChanged makes the grid query getCount
     * and getView again.
     */
    fun update(data: ArrayList<String>) {
        sourceData = data
        notifyDataSetChanged()
    }
}
