/*
 * Binds contentUi.data to a grid: each cell is built once from an ItemUI, and recycled cells are
 * rebound by updating their image URI and title instead of being rebuilt.
 */
package com.ixsato.android.view.activityUI

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._GridView

class SearchFragmentUIContentUICreateViewInlinedApplyLambda1(private val gridView: _GridView, private val contentUi: SearchFragmentUI.ContentUI) : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var result = convertView
        // A fresh cell keeps its ItemUI in the tag so that a later recycle can find it.
        if (result == null) {
            val itemUi = contentUi.searchUi.ItemUI(contentUi.data[position])
            result = itemUi.createView(AnkoContext.create(gridView.context, contentUi.searchUi))
            result.tag = itemUi
        } else {
            val itemUi = result.tag as SearchFragmentUI.ItemUI
            // Rebinding casts child 0 to SimpleDraweeView and child 1 to TextView, so the ItemUI
            // layout must keep that order.
            itemUi.data = contentUi.data[position]
            ((result as ViewGroup).getChildAt(0) as SimpleDraweeView).setImageURI(itemUi.data.img)
            (result.getChildAt(1) as TextView).text = itemUi.data.title
        }

        return result
    }

    override fun getItem(position: Int): Any = contentUi.data[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = contentUi.data.size
}
