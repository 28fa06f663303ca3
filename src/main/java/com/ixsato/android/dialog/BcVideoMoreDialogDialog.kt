/*
 * Dropdown for business-school videos with two grids built from the cat and funs ScreenBeans. Both
 * grids go through bindGrid: a tap marks only that item active, redraws the grid, closes the popup
 * and then hands on the position. For the category grid the position goes to callback; for the
 * function grid the chosen ScreenItemBean is posted on the default EventBus. The active flags are
 * written straight into the lists passed in, so a later popup built from the same beans shows the
 * same selection.
 */
package com.ixsato.android.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.bean.ScreenBean
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.utils.Util
import org.greenrobot.eventbus.EventBus

/**
 * 商学院视频“更多”下拉弹窗：分类（点击切换到对应分类页）和功能筛选（点击通知列表按筛选刷新）
 * @param callback 点击的分类位置
 */
class BcVideoMoreDialogDialog(
    context: Context,
    private val cat: ScreenBean,
    private val funs: ScreenBean,
    private val callback: (Int) -> Unit
) : BasePopWindow(context) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_bc_video_more, null)
        // An empty title from the data falls back to the default label.
        view.findViewById<TextView>(R.id.tvCatTitle).text = if (cat.title.isNotEmpty()) cat.title else "分类"
        view.findViewById<TextView>(R.id.tvFunTitle).text = if (funs.title.isNotEmpty()) funs.title else "功能"
        bindGrid(view.findViewById(R.id.gvCat), cat.list) { callback(it) }
        // The posted object is the ScreenItemBean itself; subscribers receive it by that type.
        bindGrid(view.findViewById(R.id.gvFun), funs.list) { EventBus.getDefault().post(funs.list[it]) }
        // vSpace is the dimmed area below the grids; tapping it closes the popup without choosing
        // anything.
        view.findViewById<View>(R.id.vSpace).setOnClickListener { dismiss() }

        // Must come last: fill sets the inflated view as the content and turns on full-height
        // dropdown behavior.
        fill(view, R.color.trans80)
    }

    // 点一项：选中它、关闭弹窗，再交给 chosen
    private fun bindGrid(grid: GridView, list: ArrayList<ScreenItemBean>, chosen: (Int) -> Unit) {
        // One adapter per grid, kept in the listener's closure so it can be refreshed after a
        // selection changes.
        val itemAdapter = ItemAdapter(grid.context, list)
        grid.adapter = itemAdapter
        grid.setOnItemClickListener { _, _, position, _ ->
            choose(list, position)
            // Redraw before dismissing so the new highlight is already in place if the same popup
            // is shown again.
            itemAdapter.notifyDataSetChanged()
            dismiss()
            chosen(position)
        }
    }

    private fun choose(list: ArrayList<ScreenItemBean>, position: Int) {
        // Single selection. With three items and position 1, active becomes false, true, false, so
        // an earlier choice is cleared.
        list.forEachIndexed { index, item -> item.active = index == position }
    }

    /** 筛选项格子：选中的一项主题色底（CollegeVipPopDialog 也用它） */
    class ItemAdapter(private val context: Context, var list: ArrayList<ScreenItemBean>) : BaseAdapter() {
        override fun getCount(): Int = list.size

        override fun getItem(position: Int): Any = list[position]

        override fun getItemId(position: Int): Long = position.toLong()

        /**
         * convertView is reused when offered, so both branches below must set both color and
         * background to undo the previous row's look.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_bc_video_more, parent, false)
            val tvName = view.findViewById<TextView>(R.id.tvName)
            val item = list[position]
            tvName.text = item.title
            // Active item: white text on the theme-colored rounded background; otherwise dark text
            // on a gray-bordered background.
            if (item.active) {
                tvName.setTextColor(Util.getResColor(context, R.color.white))
                tvName.setBackgroundResource(R.drawable.bg_them_c20)
            } else {
                tvName.setTextColor(Util.getResColor(context, R.color.text_333))
                tvName.setBackgroundResource(R.drawable.frame_gray_c20)
            }
            return view
        }
    }
}
