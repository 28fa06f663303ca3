/*
 * Item-click listener that opens the photo viewer over the captured image list, starting at the
 * clicked position.
 */
package com.ixsato.android.adapter

import android.view.View
import android.widget.AdapterView

import com.ixsato.android.utils.AppRoute

internal class MainShareAdapterNoGoodItemClickClosure(private val imgList: ArrayList<String>) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        AppRoute.jumpPhoto(imgList, position, true)
    }
}
