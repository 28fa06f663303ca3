/*
 * Full-height course-filter dropdown that reuses the grid item adapter from
 * BcVideoMoreDialogDialog. A tap only reports the item to face; it does not change active flags or
 * close the popup. Highlighting is driven from outside through update, and every dismissal,
 * whatever its cause, is reported through face.closetPop.
 */
package com.ixsato.android.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.GridView
import com.ixsato.android.R
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.face.PopClickFace

/**
 * 商学院课程筛选下拉弹窗：点一项交给 face（标题、data、位置）
 */
class CollegeVipPopDialog(
    context: Context,
    list: ArrayList<ScreenItemBean>,
    private val face: PopClickFace
) : BasePopWindow(context) {

    private val itemAdapter = BcVideoMoreDialogDialog.ItemAdapter(context, list)

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_college_vip, null)
        val grid = view.findViewById<GridView>(R.id.gvClassify)
        grid.adapter = itemAdapter
        // Forwards title, data, a fixed 0 and the position; the item is read from
        // itemAdapter.list, so after update it comes from the new list.
        grid.setOnItemClickListener { _, _, position, _ ->
            itemAdapter.list[position].let { face.getClickItemListener(it.title, it.data, 0, position) }
        }
        view.findViewById<View>(R.id.vSpace).setOnClickListener { dismiss() }
        // Runs for every way of closing: the vSpace tap, outside touches and the back key.
        setOnDismissListener { face.closetPop() }

        fill(view, R.color.trans80)
    }

    /**
     * 刷新筛选条件的选中状态
     */
    fun update(list: ArrayList<ScreenItemBean>) {
        // Swaps the list reference rather than copying it, so later changes to the caller's list
        // also show after the next redraw.
        itemAdapter.list = list
        itemAdapter.notifyDataSetChanged()
    }
}
