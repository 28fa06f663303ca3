/*
 * Fills a popup list in which each row shows the image resource and the text at the same index of
 * imageList and stringList. The row count comes from imageList, so stringList needs at least as
 * many entries. A reused convertView is rebound in place. The new-message badge appears only on
 * the row whose text matches a fixed label while CommonDataManager reports new items; it is hidden
 * otherwise, so recycled rows never keep a stale badge.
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
import com.ixsato.android.common.CommonDataManager

class GoodsDetailPopAdapter(private val context: Context?, private val imageList: ArrayList<Int>, private val stringList: ArrayList<String>) : BaseAdapter() {
    override fun getCount(): Int = imageList.size

    /**
     * getItem and getItemId return 0 for every position; rows are told apart only by their index.
     */
    override fun getItem(position: Int): Any = 0

    override fun getItemId(position: Int): Long = 0

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView?: LayoutInflater.from(context).inflate(R.layout.goods_detail_pop_item, parent, false)
        val ivImg = view.findViewById<ImageView>(R.id.ivMsgImg)
        val tvText = view.findViewById<TextView>(R.id.tvMsgText)
        val imgId = imageList[position]
        ivImg.setImageResource(imgId)
        val text = stringList[position]
        tvText.text = text
        val ivNewMsg = view.findViewById<ImageView>(R.id.ivNewMsg)
        if (text == "消息" && CommonDataManager.getHaveNew()) {
            ivNewMsg.visibility = View.VISIBLE
        } else {
            ivNewMsg.visibility = View.GONE
        }
        return view
    }
}
