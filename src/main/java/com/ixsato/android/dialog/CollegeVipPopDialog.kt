package com.ixsato.android.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.face.PopClickFace
import com.ixsato.android.utils.Util

/**
 * 商学院课程筛选下拉弹窗：点一项交给 face（标题、data、位置）
 */
class CollegeVipPopDialog(
    context: Context,
    private var list: ArrayList<ScreenItemBean>,
    private val face: PopClickFace
) : BasePopWindow(context) {

    private val itemAdapter = ItemAdapter(context)

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_college_vip, null)
        val grid = view.findViewById<GridView>(R.id.gvClassify)
        grid.adapter = itemAdapter
        grid.setOnItemClickListener { _, _, position, _ ->
            face.getClickItemListener(list[position].title, list[position].data, 0, position)
        }
        view.findViewById<View>(R.id.vSpace).setOnClickListener { dismiss() }
        setOnDismissListener { face.closetPop() }

        fill(view, R.color.trans80)
    }

    /**
     * 刷新筛选条件的选中状态
     */
    fun update(list: ArrayList<ScreenItemBean>) {
        this.list = list
        itemAdapter.notifyDataSetChanged()
    }

    private inner class ItemAdapter(private val context: Context) : BaseAdapter() {
        override fun getCount(): Int = list.size

        override fun getItem(position: Int): Any = list[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_bc_video_more, parent, false)
            val tvName = view.findViewById<TextView>(R.id.tvName)
            val item = list[position]
            tvName.text = item.title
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
