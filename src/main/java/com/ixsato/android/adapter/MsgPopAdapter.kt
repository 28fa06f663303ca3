/*
 * Supplies rows to an AdapterView, where each row pairs the image resource in imageList with the
 * text at the same index in stringList.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.ixsato.android.R

import java.util.ArrayList

class MsgPopAdapter(
    private val context: Context?,
    private val imageList: ArrayList<Int>,
    private val stringList: ArrayList<String>
) : BaseAdapter() {
    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertViews = convertView
        // A recycled convertView is reused, but the two child views are still looked up on every
        // call.
        if (convertView == null) {
            convertViews =
                LayoutInflater.from(context).inflate(R.layout.pop_msg_item, parent, false)
        }
        val ivMsgImg = convertViews!!.findViewById<ImageView>(R.id.ivMsgImg)
        val tvMsgText = convertViews.findViewById<TextView>(R.id.tvMsgText)
        ivMsgImg.setImageResource(imageList[position])
        tvMsgText.text = stringList[position]
        return convertViews
    }

    override fun getItem(position: Int): Any {
        return 0
    }

    /**
     * The row count follows imageList alone, so stringList needs at least as many entries or
     * getView throws IndexOutOfBoundsException.
     */
    override fun getCount(): Int {
        return imageList.size
    }

    override fun getItemId(position: Int): Long {
        return 0
    }
}
