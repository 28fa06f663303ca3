/*
 * Full-height overflow menu for the top-right corner: a ListView of icon-and-text rows built from
 * two parallel arrays. Taps go straight to the given listener, which tells items apart by
 * position; the popup does not close itself on an item tap.
 */
package com.ixsato.android.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.AdapterView
import android.widget.ListView
import android.widget.SimpleAdapter
import com.ixsato.android.R

/**
 * 右上角"更多"菜单：图标 + 文字的列表，点一项交给 listener（位置即菜单项）
 */
class GoodsDetailPopWindow(
    context: Context,
    images: Array<Int>,
    texts: Array<String>,
    listener: AdapterView.OnItemClickListener
) : BasePopWindow(context) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_goods_detail, null)
        // Indices come from texts, so images must be at least as long; each row maps "img" to a
        // drawable id and "text" to its label.
        val data = texts.indices.map { mapOf("img" to images[it], "text" to texts[it]) }
        val lvMenu = view.findViewById<ListView>(R.id.lvMenu)
        // SimpleAdapter binds the "img" value to ivIcon and the "text" value to tvText.
        lvMenu.adapter = SimpleAdapter(context, data, R.layout.item_goods_detail_pop,
            arrayOf("img", "text"), intArrayOf(R.id.ivIcon, R.id.tvText))
        lvMenu.onItemClickListener = listener
        // A tap on the transparent area outside the list closes the popup.
        view.setOnClickListener { dismiss() }

        // A transparent background, so the screen below stays undimmed, unlike the other
        // dropdowns.
        fill(view, R.color.transparent)
    }
}
