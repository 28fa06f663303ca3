/*
 * Adapts a list of ad items to the header grid. getCount and getItem read the list directly.
 * getView builds or reuses a cell, fills its picture and title from the item at that position, and
 * sends taps to ad routing.
 */
package com.ixsato.android.fragment.index

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.ixsato.android.lib.AppRoute
import com.ixsato.android.model.AdItem
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._GridView

class IndexItemIndexItemHeaderUICreateViewInlinedApplyLambda3 internal constructor(
    private val gridView: _GridView,
    private val hotSearchApp: ArrayList<*>,
    private val headerUi: IndexItem.IndexItemHeaderUI
) : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view: View
        // A new cell keeps its UI holder in the view tag, so a recycled convertView reuses the
        // holder without building the layout again.
        val adUi = if (convertView == null) {
            val ui = headerUi.item.IndexHeaderAdUI()
            view = ui.createView(AnkoContext.create(gridView.context, headerUi.item, false))
            view.tag = ui
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    // The tapped ad comes from the cell's index among its parent's children, not
                    // from a captured position, since the listener is set only when the cell is
                    // created and recycled cells keep it.
                    val index = (it.parent as ViewGroup).indexOfChild(it)
                    val activity = headerUi.item.activity as Activity
                    AppRoute.adJump(activity, hotSearchApp[index] as AdItem)
                }
            })
            ui
        } else {
            view = convertView
            convertView.tag as IndexItem.IndexHeaderAdUI
        }
        // Every list element must be an AdItem, or these casts throw.
        adUi.pic.setImageURI((hotSearchApp[position] as AdItem).img)
        adUi.title.text = (hotSearchApp[position] as AdItem).title
        return view
    }

    /**
     * A null element makes this throw.
     */
    override fun getItem(position: Int) = hotSearchApp[position]!!

    override fun getItemId(position: Int) = position.toLong()

    override fun getCount(): Int {
        return hotSearchApp.size
    }
}
