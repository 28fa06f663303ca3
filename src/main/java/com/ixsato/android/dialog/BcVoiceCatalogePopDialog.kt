/*
 * Bottom course-catalog popup whose list is a vlayout RecyclerView, with a single
 * BcVoiceCatalogAdapter inside a DelegateAdapter; taps are handled by that adapter through face.
 * Unlike fill, the height wraps its content and the popup is not focusable, so the full-height
 * dropdown logic in BasePopWindow does not apply. It is shown with showAsPullUp, and update
 * replaces the data in the same adapter while the popup stays in place.
 */
package com.ixsato.android.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.ixsato.android.R
import com.ixsato.android.adapter.BcVoiceCatalogAdapter
import com.ixsato.android.bean.CollegeBean
import com.ixsato.android.face.PopClickFace

/**
 * 课程目录弹窗：从底部栏上方弹出，点一节交给 face
 */
class BcVoiceCatalogePopDialog(
    context: Context,
    list: ArrayList<CollegeBean>,
    face: PopClickFace
) : BasePopWindow(context) {

    /**
     * Kept as a field so update can reach the same adapter that sits inside the DelegateAdapter.
     */
    private val adapter = BcVoiceCatalogAdapter(context, list, face)

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_bc_voice_catalog, null)
        val rvCatalog = view.findViewById<RecyclerView>(R.id.rvCatalog)
        // DelegateAdapter needs this VirtualLayoutManager, so the same instance is set on the
        // RecyclerView and passed to it.
        val layoutManager = VirtualLayoutManager(context)
        rvCatalog.layoutManager = layoutManager
        rvCatalog.adapter = DelegateAdapter(layoutManager).apply { addAdapter(adapter) }
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // An empty ColorDrawable is transparent but still gives the window a background, which the
        // outside-touch setting on the next line works with.
        setBackgroundDrawable(ColorDrawable())
        isOutsideTouchable = true
    }

    /**
     * 在锚点（底部栏）上方弹出
     */
    fun showAsPullUp(anchor: View) {
        // Gravity.BOTTOM positions from the screen bottom, and a y of anchor.height lifts the
        // popup by the anchor's height. This only lines up when the anchor itself sits at the
        // bottom of the screen.
        showAtLocation(anchor, Gravity.BOTTOM, 0, anchor.height)
    }

    fun update(list: ArrayList<CollegeBean>) {
        adapter.update(list)
    }
}
