/*
 * Renders one index-page block that shows a list of AdItemBean entries as a grid over a
 * background. Only the first entry's bg_data sets the background, either as an image URL or as a
 * color string. Every entry's img feeds a DrawableAdapter for the grid, and tapping grid position
 * n passes data[n] to AppRoute.adJump. The adapter reports a single item under a
 * SingleLayoutHelper, so the whole list lives in one view holder.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.ui.customview.MyGridView
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

import java.util.ArrayList

class IndexFestivalActivityAdapter(var context: Context, var data: ArrayList<AdItemBean>) : DelegateAdapter.Adapter<IndexFestivalActivityAdapter.IndexFestivalActivityHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndexFestivalActivityHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.index_festival_activity_adapter, parent, false)
        return IndexFestivalActivityHolder(view)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.IndexFestivalActivityAdapter.ordinal
    }

    override fun onBindViewHolder(holder: IndexFestivalActivityHolder, position: Int) {
        // Cell height comes from half the screen width minus 20dp. On a 1080px screen where 20dp
        // is 60px, width is (1080 - 60) / 2 = 510 and height is 510 / 2.086, about 244.5.
        val width = (Util.getScreenWidth(context) - DisplayUtils.dp2px(context, 20f)) / 2
        val height = width / 2.086f
        val bgData = data[0].bg_data
        if (bgData.isNotEmpty()) {
            // Values starting with http load as an image. Anything else goes to Color.parseColor,
            // which throws IllegalArgumentException on a string it cannot parse. An empty bg_data
            // leaves the background unchanged.
            if (bgData.startsWith("http")) {
                ImageViewBind.setImage(context, holder.ivBg, bgData, imageOption = "fitCenter")
            } else {
                holder.ivBg.setBackgroundColor(Color.parseColor(bgData))
            }
        }
        holder.fAGridView.adapter = DrawableAdapter(context, data.mapTo(ArrayList()) { it.img }, height)
        RxView.setOnItemClickListeners(RxView.OnItemClickFace { AppRoute.adJump(data[it])
        },holder.fAGridView)
    }

    override fun getItemCount(): Int {
        return 1
    }

    class IndexFestivalActivityHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivBg = itemView.findViewById<ImageView>(R.id.ivBgAd)
        val fAGridView = itemView.findViewById<MyGridView>(R.id.fAGridView)
    }
}
