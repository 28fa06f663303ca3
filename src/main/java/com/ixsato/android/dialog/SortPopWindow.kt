/*
 * Shows a sort-option list in a popup over a translucent backdrop. SortAdapter renders the options
 * and reports taps to face. update pushes a new option list into the same adapter, so the
 * checkmarks refresh without rebuilding the popup.
 */
package com.ixsato.android.dialog

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import com.ixsato.android.R
import com.ixsato.android.adapter.SortAdapter
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.face.SortClickFace

/**
 * 排序下拉弹窗：排序方式列表，选中的打勾
 */
class SortPopWindow(
    context: Context,
    list: ArrayList<ScreenItemBean>,
    face: SortClickFace
) : BasePopWindow(context) {

    private val adapter = SortAdapter(context, list, face)

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_sort_window, null)
        val sortList = view.findViewById<RecyclerView>(R.id.sortList)
        sortList.layoutManager = LinearLayoutManager(context)
        sortList.adapter = adapter
        // A tap on the root view, outside the list rows, closes the popup.
        view.setOnClickListener { dismiss() }

        fill(view, R.color.trans80)
    }

    /**
     * 刷新排序的选中状态
     */
    fun update(list: ArrayList<ScreenItemBean>) {
        adapter.update(list)
    }
}
