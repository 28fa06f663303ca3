/*
 * Drop-down filter panel with grouped filter choices in a two-column grid. ScreenAdapter renders
 * the list and reports choices to face. The reset and confirm buttons only call face and leave any
 * closing of the panel to it. Tapping the spare area closes the panel directly. update hands a new
 * list to the same adapter so the selection state can be refreshed while the panel is open.
 */
package com.ixsato.android.dialog

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.adapter.ScreenAdapter
import com.ixsato.android.bean.ClassifyBean
import com.ixsato.android.face.ScreenClickFace

/**
 * 筛选下拉弹窗：分组的筛选条件，重置/确定
 * @param color 选中项文字颜色，0 为主题色
 */
class ScreenPopWindow(
    context: Context,
    list: ArrayList<ClassifyBean>,
    private val face: ScreenClickFace,
    color: Int = 0
) : BasePopWindow(context) {

    /**
     * This property initializer runs before the init block below, so the adapter exists when it is
     * attached to the RecyclerView.
     */
    private val adapter = ScreenAdapter(context, list, face, color)

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_screen_window, null)
        val rvScreen = view.findViewById<RecyclerView>(R.id.rvScreen)
        rvScreen.layoutManager = GridLayoutManager(context, 2)
        rvScreen.adapter = adapter
        // The reset and confirm buttons do not dismiss the window themselves; face decides what
        // happens next.
        view.findViewById<TextView>(R.id.tvReset).setOnClickListener { face.resetData() }
        view.findViewById<TextView>(R.id.tvSure).setOnClickListener { face.closeScreenPopState() }
        // vSpace is the area outside the filter content, and a tap there closes the panel.
        view.findViewById<View>(R.id.vSpace).setOnClickListener { dismiss() }

        fill(view, R.color.trans80)
    }

    /**
     * 刷新筛选条件的选中状态
     */
    fun update(list: ArrayList<ClassifyBean>) {
        // The same adapter instance is reused, so update works only on an already built window.
        adapter.update(list)
    }
}
