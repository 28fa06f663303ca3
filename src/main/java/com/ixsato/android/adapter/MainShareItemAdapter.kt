/*
 * Feeds a grid with one Fresco image view per entry of data.pics_list, each loaded by URI.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.ixsato.android.model.Goods
import org.jetbrains.anko.dip

/** 分享条目 (view/MainShareItem) 的图片宫格: 显示 data.pics_list 的图片 */
class MainShareItemAdapter(private val data: Goods, private val context: Context) : BaseAdapter() {

    /**
     * A null pics_list gives a count of zero, so the grid requests no views.
     */
    override fun getCount(): Int = data.pics_list?.size ?: 0

    override fun getItem(position: Int): Any = data.pics_list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Reuses convertView when it is already a SimpleDraweeView; new views take the full width
        // and are 100 dp tall.
        val view = convertView as? SimpleDraweeView ?: SimpleDraweeView(context).apply {
            layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.dip(100))
        }
        view.setImageURI(data.pics_list[position])
        return view
    }
}
