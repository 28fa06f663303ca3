/*
 * Full-height dropdown list of ScreenItemBean options shown in a RecyclerView through
 * PopTextAdapter, which also reports taps to face. An optional height in dp limits the list; 0
 * leaves it sized by the layout. The class is open for subclasses, and update hands new data to
 * the same adapter.
 */
package com.ixsato.android.dialog

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixsato.android.R
import com.ixsato.android.adapter.PopTextAdapter
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.face.PopClickFace
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

/**
 * 下拉选项弹窗：选项列表（选中的标红），点选回调 face；height 为列表高度（dp，0 为自适应）
 */
open class CommonPopDialog(
    context: Context,
    list: ArrayList<ScreenItemBean>,
    face: PopClickFace,
    height: Int = 0
) : BasePopWindow(context) {

    private val adapter = PopTextAdapter(context, list, face)

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_common, null)
        val popList = view.findViewById<RecyclerView>(R.id.popList)
        popList.layoutManager = LinearLayoutManager(context)
        popList.adapter = adapter
        // dp converted to px for this device; for example, 200 dp at density 3 gives 600 px.
        if (height > 0) popList.layoutParams.height = DisplayUtils.dp2px(context, height.toFloat())
        // The listener is on the whole content view, so a tap on the dimmed area outside the list
        // closes the popup.
        view.setOnClickListener { dismiss() }
        fill(view, R.color.trans80)
    }

    fun update(list: ArrayList<ScreenItemBean>) {
        adapter.update(list)
    }
}
