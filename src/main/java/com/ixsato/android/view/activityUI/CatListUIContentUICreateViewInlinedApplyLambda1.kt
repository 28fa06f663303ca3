/*
 * Supplies a grid with cells built from contentUi.data, one per element, with every cell cast to
 * HotSearch. A new cell is built by an ItemUI and keeps that ItemUI as its tag, so a recycled cell
 * can later be rebound without rebuilding its layout.
 */
package com.ixsato.android.view.activityUI

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView

import com.ixsato.android.model.HotSearch

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._GridView

class CatListUIContentUICreateViewInlinedApplyLambda1(private val gridView: _GridView, private val contentUi: CatListUI.ContentUI): BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        if (convertView == null) {
            with(contentUi) {
                // An element that is not a HotSearch throws ClassCastException here and again when
                // rebinding.
                val itemUi = catListUi.ItemUI(data[position] as HotSearch)
                view = itemUi.createView(AnkoContext.create(gridView.context, catListUi))
                view.tag = itemUi
            }
        } else {
            view = convertView
            // Recycled views must carry their ItemUI as tag; they take this position's item
            val itemUi = view.tag as CatListUI.ItemUI
            // The image and title are then set by child index, which expects the image at index 0
            // and the title at index 1.
            itemUi.data = contentUi.data[position] as HotSearch
            ((view as ViewGroup).getChildAt(0) as SimpleDraweeView).setImageURI(itemUi.data.img)
            (view.getChildAt(1) as TextView).text = itemUi.data.title
        }

        return view;
    }

    override fun getItem(position: Int): Any {
        return contentUi.data[position]
    }

    override fun getItemId(position: Int): Long {
        // The id is just the position, so an id follows the slot rather than the item when the
        // data changes.
        return position.toLong()
    }

    override fun getCount(): Int {
        return contentUi.data.size
    }
}
