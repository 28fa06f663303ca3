/*
 * Lays out a linear list of brand cards on a padded, split-coloured background. Each bind fills
 * one card from a BrandBean: logo, name, position and an optional discount. The bean's goods go
 * into a nested horizontal RecyclerView through a fresh IndexBrandAdapter. Tapping the card's
 * "more" row routes to the brand detail screen, passing the brand's bid.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.BrandBean
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView

class BrandListAdapter(context: Context) : BaseDelegateAdapter<BrandBean>(context) {

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Padding of 20 on all four sides plus the background colour apply to the whole block of
        // items this helper lays out.
        val helper = LinearLayoutHelper()
        helper.setPaddingTop(20)
        helper.setPaddingLeft(20)
        helper.setPaddingRight(20)
        helper.setPaddingBottom(20)
        helper.setBgColor(mContext.resources.getColor(R.color.split))
        return helper
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ivBrand = holder.getView<ImageView>(R.id.ivBrand)
        val tvBrand = holder.getView<TextView>(R.id.tvBrand)
        val tvBrandType = holder.getView<TextView>(R.id.tvBrandType)
        val tvBrandZk = holder.getView<TextView>(R.id.tvBrandZk)
        val llMore = holder.getView<LinearLayout>(R.id.llMore)
        val rvBrandList = holder.getView<RecyclerView>(R.id.rvBrandList)
        val bean = mDatas[position]
        val bid = bean.bid
        ImageViewBind.setImage(mContext, ivBrand, bean.brand_logo, null, imageOption = "round", roundRadius = 32)
        tvBrand.text = bean.brand_name
        tvBrandType.text = bean.position
        // A discount of exactly 0f means no discount and hides the tag. For example, 8.5f renders
        // as "低至8.5折".
        if (bean.discount != 0f) {
            tvBrandZk.visibility = View.VISIBLE
            tvBrandZk.text = "低至" + bean.discount + "折"
        } else {
            tvBrandZk.visibility = View.GONE
        }
        if (bean.goods.size > 0) {
            // A new layout manager and adapter are built on every bind, so a recycled row never
            // shows the goods of a previous brand.
            rvBrandList.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            val adapter = IndexBrandAdapter(mContext)
            adapter.setDatas(bean.goods)
            rvBrandList.adapter = adapter
        } else {
            // Clears the nested list so a recycled card whose new brand has no goods does not keep
            // the old items.
            rvBrandList.adapter = null
        }
        // bid is captured from this row's bean, so the route carries the id of the card that was
        // bound here.
        RxView.setOnClickListeners(RxView.Action1 {
            when (it) {
                llMore -> {
                    ARouter.getInstance().build("/youxuanvip/ui/BrandDetailActivity").withInt("bid", bid).navigation()
                }
            }

        }, llMore)
    }

    override fun getLayoutId() = R.layout.adapter_brand_list
}
