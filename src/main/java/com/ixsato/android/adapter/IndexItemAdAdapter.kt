/*
 * Renders one home-page block as a single row: a rotating banner built from the bean's projector
 * list and a row of five ad images. The layout helper pads the row by marginTop on top, left and
 * right over a grey background. onBindViewHolder then hides or fills each part depending on the
 * bean's lists. Every click goes through AppRoute.adJump with the matching ad entry.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.IndexMdItemBean
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.IndexBannerUtil
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.youth.banner.Banner

/**
 * Reports exactly one item, so the whole block is one view bound from bean. getItemViewType
 * returns a fixed enum ordinal, which lets the DelegateAdapter tell these views apart from other
 * sections.
 */
class IndexItemAdAdapter(private var context: Context, private var bean: IndexMdItemBean, private val marginTop: Int = 0) : DelegateAdapter.Adapter<IndexItemAdAdapter.Holder>() {
    override fun onCreateLayoutHelper(): LayoutHelper {
        val layoutHelper = SingleLayoutHelper()
        layoutHelper.bgColor = Color.parseColor("#f1f1f1")
        // The same marginTop value pads top, left and right, and the bottom padding stays at zero.
        layoutHelper.setPaddingTop(marginTop)
        layoutHelper.setPaddingLeft(marginTop)
        layoutHelper.setPaddingRight(marginTop)
        return layoutHelper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(context).inflate(R.layout.index_item_ad_adapter, parent, false))
    }

    override fun getItemCount(): Int = 1

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val projector = bean.projector
        // An empty projector list hides the banner entirely rather than starting it with no pages.
        if (projector.size == 0) {
            holder.banner.visibility = View.GONE
        } else {
            holder.banner.layoutParams?.apply {
                // Height follows screen width at a fixed ratio: on a 1080 px wide screen, (1080 -
                // 32) / 3.571 ≈ 293.5, which is truncated to 293 px.
                height = ((Util.getScreenWidth(context) - 32) / 3.571).toInt()
            }
            IndexBannerUtil.startBanner(holder.banner, projector.mapTo(ArrayList()) { it.img }) // 首页Projector轮播图
            // The click position indexes the same projector list whose images were passed to the
            // banner, so page order and ad order match.
            holder.banner.setOnBannerListener { position -> AppRoute.adJump(projector[position]) }
        }

        val adList = bean.adList
        // If bean.adList has fewer than five entries, including when it is empty, the whole ad row
        // is hidden; otherwise all five image views are filled.
        if (adList.size == 0 || adList.size < 5) {
            holder.llAdList.visibility = View.GONE
        } else {
            // Images and click targets come from CommonDataManager.adBean.indexAd entries 0 to 4,
            // not from bean.adList. adBean must be non-null here, or the !! throws.
            ImageViewBind.setImage(context, holder.ivIndexAd0, CommonDataManager.adBean!!.indexAd[0].img, imageOption = "fitCenter")
            ImageViewBind.setImage(context, holder.ivIndexAd1, CommonDataManager.adBean!!.indexAd[1].img, imageOption = "fitCenter")
            ImageViewBind.setImage(context, holder.ivIndexAd2, CommonDataManager.adBean!!.indexAd[2].img, imageOption = "fitCenter")
            ImageViewBind.setImage(context, holder.ivIndexAd3, CommonDataManager.adBean!!.indexAd[3].img, imageOption = "fitCenter")
            ImageViewBind.setImage(context, holder.ivIndexAd4, CommonDataManager.adBean!!.indexAd[4].img, imageOption = "fitCenter")
            // One listener serves all five views and picks the ad by view id; any id not matched
            // above falls to indexAd[4], which covers ivIndexAd4.
            RxView.setOnClickListeners(RxView.Action1 { view ->
                AppRoute.adJump(
                        when (view.id) {
                            R.id.ivIndexAd0 -> CommonDataManager.adBean!!.indexAd[0]
                            R.id.ivIndexAd1 -> CommonDataManager.adBean!!.indexAd[1]
                            R.id.ivIndexAd2 -> CommonDataManager.adBean!!.indexAd[2]
                            R.id.ivIndexAd3 -> CommonDataManager.adBean!!.indexAd[3]
                            else -> CommonDataManager.adBean!!.indexAd[4]
                        }
                )
            }, holder.ivIndexAd0, holder.ivIndexAd1, holder.ivIndexAd2, holder.ivIndexAd3, holder.ivIndexAd4)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.IndexItemAdAdapter.ordinal
    }

    /**
     * Looks up every child view once, when the holder is created, so rebinding does not search the
     * layout again.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivIndexAd0: ImageView = itemView.findViewById(R.id.ivIndexAd0)
        var ivIndexAd1: ImageView = itemView.findViewById(R.id.ivIndexAd1)
        var ivIndexAd2: ImageView = itemView.findViewById(R.id.ivIndexAd2)
        var ivIndexAd3: ImageView = itemView.findViewById(R.id.ivIndexAd3)
        var ivIndexAd4: ImageView = itemView.findViewById(R.id.ivIndexAd4)
        var llAdList: LinearLayout = itemView.findViewById(R.id.llAdList)
        var banner: Banner = itemView.findViewById(R.id.banner)
    }
}
