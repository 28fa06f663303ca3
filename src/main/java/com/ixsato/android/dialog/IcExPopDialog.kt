/*
 * Income/expense filter dropdown: a RecyclerView lists the ScreenItemBean choices through
 * IcExPopAdapter, which gets the PopClickFace for item taps, and the popup reports every dismissal
 * to the same face through closetPop.
 */
package com.ixsato.android.dialog

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import com.ixsato.android.R
import com.ixsato.android.adapter.IcExPopAdapter
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.face.PopClickFace

/**
 * 收支明细的筛选下拉：全部、收入、支出，选中的打勾；关闭时告诉页面
 */
class IcExPopDialog(context: Context, list: ArrayList<ScreenItemBean>, face: PopClickFace) : BasePopWindow(context) {

    private val adapter = IcExPopAdapter(context, list, face)

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_icex, null)
        val rvPop = view.findViewById<RecyclerView>(R.id.rvPop)
        rvPop.layoutManager = LinearLayoutManager(context)
        rvPop.adapter = adapter
        // Tapping the dimmed area around the list dismisses the popup, and that dismissal then
        // fires closetPop through the listener set below.
        view.setOnClickListener { dismiss() }
        fill(view, R.color.trans80)
        setOnDismissListener { face.closetPop() }
    }

    fun update(list: ArrayList<ScreenItemBean>) {
        adapter.update(list)
    }
}
