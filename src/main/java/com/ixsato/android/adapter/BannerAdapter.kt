/*
 * Shows one vlayout row that holds an auto-playing image carousel built from a list of ads. The
 * adapter keeps a single placeholder item so the row exists exactly once. Every bind rebuilds the
 * carousel from data and sizes and margins it from the constructor arguments. A tapped page goes
 * to AppRoute.adJump with the matching ad, and images load through ImageViewBind, with rounded
 * corners when radius is positive.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader

/**
 * 广告轮播图（一整行），点击按广告跳转
 *
 * @param height banner高度(px)
 * @param radius 图片圆角(dp)，0为直角
 * @param margin banner左右边距(dp)
 */
class BannerAdapter(
    private val helper: LayoutHelper,
    private val data: ArrayList<AdItemBean>,
    private val height: Int,
    context: Context,
    private val radius: Int = 0,
    private val margin: Int = 0
) : BaseDelegateAdapter<Any>(context) {
    /** 旧版商品详情 (activity/GoodDetailActivity)：整宽正方形的商品图轮播，点击不跳转 */
    constructor(images: List<String>, context: Context) : this(SingleLayoutHelper(),
        images.mapTo(ArrayList()) { AdItemBean(img = it).apply { types = "empty" } },
        context.resources.displayMetrics.widthPixels, context)

    /**
     * The one placeholder element makes getItemCount return 1, so the row is drawn once; this
     * class never reads the placeholder's value.
     */
    init {
        setData("")
    }

    override fun getLayoutId(): Int = R.layout.adapter_banner

    /**
     * Every banner row reports the same view type, taken from the enum constant's position.
     */
    override fun getItemViewType(position: Int): Int = AdapterItemType.BannerAdapter.ordinal

    override fun onCreateLayoutHelper(): LayoutHelper = helper

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val banner = holder.getView<Banner>(R.id.banner)
        val density = mContext.resources.displayMetrics.density
        // The cast expects the banner's layout params to be FrameLayout params, as set in
        // adapter_banner.
        val params = banner.layoutParams as FrameLayout.LayoutParams
        // A height of zero or less keeps the layout's own height. height is already in pixels,
        // while margin is in dp: margin 10 at density 3 gives 30 px on each side.
        if (height > 0) params.height = height
        params.leftMargin = (margin * density).toInt()
        params.rightMargin = (margin * density).toInt()
        banner.layoutParams = params

        val images = ArrayList<String>()
        for (item in data) {
            images.add(item.img)
        }
        // Page index p can index data directly because images was filled from data in the same
        // order.
        banner.setOnBannerListener { p -> AppRoute.adJump(data[p]) }
            .setBannerStyle(1)
            .setImages(images)
            .setIndicatorGravity(7)
            .setDelayTime(3000)
            .setOffscreenPageLimit(1)
            .setImageLoader(object : ImageLoader() {
                override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                    // Loads only into a view that has no drawable yet, so an ImageView that
                    // already shows a picture is left as it is.
                    if (imageView != null && imageView.drawable == null && path != null) {
                        // The radius is converted from dp to px: radius 8 at density 2.5 gives 20
                        // px corners.
                        if (radius > 0) {
                            ImageViewBind.setImage(context, imageView, path as String, null,
                                ImageViewBind.ROUND, (radius * density).toInt())
                        } else {
                            ImageViewBind.setImage(context, imageView, path as String, null,
                                ImageViewBind.CENTER_CROP, 0)
                        }
                    }
                }
            }).start()
    }
}
