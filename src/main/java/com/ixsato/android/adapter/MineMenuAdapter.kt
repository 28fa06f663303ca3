/*
 * Supplies one block for a vlayout DelegateAdapter, made of a title row above a grid of menu
 * entries taken from a single MineMenuBean. The block always holds exactly one item, which a
 * LinearLayoutHelper lays out with a 4 dp top margin. Each bind gives the grid one column per
 * entry, so all entries sit in a single row. It also fills or hides the title row and attaches a
 * fresh DrawableTopAdapter built from the entries' images and titles. Taps on the title and on
 * grid cells both go through AppRoute, and a cell's index picks its entry.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.MineMenuBean
import com.ixsato.android.ui.customview.NoScrollGridView
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

class MineMenuAdapter : DelegateAdapter.Adapter<MineMenuAdapter.MineMenuFourHolder> {
    var context: Context
    var bean: MineMenuBean

    constructor(context: Context, bean: MineMenuBean) {
        this.context = context
        this.bean = bean
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MineMenuFourHolder {
        var holder = MineMenuFourHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.adapter_mine_menu, parent, false)
        )
        return holder
    }

    /**
     * vlayout asks each delegate for its own helper; the margin is converted from dp for the
     * current device.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        var linearLayoutHelper = LinearLayoutHelper()
        linearLayoutHelper.marginTop = DisplayUtils.dp2px(context, 4f)
        return linearLayoutHelper
    }

    override fun onBindViewHolder(holder: MineMenuFourHolder, position: Int) {
        // Column count equals entry count, so 5 entries give one row of 5 cells.
        holder.gvMineMenu.numColumns = bean.list.size
        // Once title is set, small_title is written into tvDesc whether or not it is empty.
        if (!TextUtils.isEmpty(bean.title)) {
            holder.rlTitle.visibility = View.VISIBLE
            holder.tvTitle.text = bean.title
            holder.tvDesc.text = bean.small_title
        } else {
            holder.rlTitle.visibility = View.GONE
        }
        // Registered on every bind, even when the row is GONE; a tap navigates only when types is
        // non-empty.
        RxView.setOnClickListeners({
            if (!TextUtils.isEmpty(bean.types)) {
                AppRoute.adMineJump(bean)
            }
        }, holder.rlTitle)
        // Both lists are mapped from bean.list in order, so grid cell i shows bean.list[i]; the
        // bean's width is converted to Float for the image height.
        holder.gvMineMenu.adapter = DrawableTopAdapter(
            context,
            bean.list.mapTo(ArrayList()) { it.img },
            bean.list.mapTo(ArrayList()) { it.title },
            isUrlImg = true,
            imgHeight = bean.width.toFloat()
        )
        // The index received is used directly on bean.list and depends on the ordering above.
        RxView.setOnItemClickListeners({
            AppRoute.adJump(bean.list[it])
        }, holder.gvMineMenu)
    }

    /**
     * One item only, so onBindViewHolder ignores position.
     */
    override fun getItemCount(): Int {
        return 1
    }

    class MineMenuFourHolder : RecyclerView.ViewHolder {

        var rlTitle: RelativeLayout
        var tvTitle: TextView
        var tvDesc: TextView
        var gvMineMenu: NoScrollGridView

        constructor(itemView: View) : super(itemView) {
            rlTitle = itemView.findViewById(R.id.rlTitle)
            tvTitle = itemView.findViewById(R.id.tvTitle)
            tvDesc = itemView.findViewById(R.id.tvDesc)
            // In adapter_mine_menu the grid is found under the id recyclerView.
            gvMineMenu = itemView.findViewById(R.id.recyclerView)
        }
    }


}
