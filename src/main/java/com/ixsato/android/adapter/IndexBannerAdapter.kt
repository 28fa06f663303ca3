/*
 * Shows a self-advancing image carousel as one vlayout item, using the LayoutHelper passed in and
 * the ad list given to the constructor. Each bind sets a background from CommonDataManager.adBean
 * when one is present and applies the optional fixed height. Clicking page p sends data[p] to
 * AppRoute.adJump.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader

class IndexBannerAdapter(context: Context, private val helper: LayoutHelper,
                         private val data: ArrayList<AdItemBean>, private val height: Int = 0)
    : BaseDelegateAdapter<Any>(context) {
    init {
        // The base class's data gets only an empty string; binding reads the banner items from
        // data, not from the base class.
        this.setData("")
    }

    override fun getLayoutId(): Int {
        return R.layout.adapter_index_banner
    }

    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.IndexBannerAdapter.ordinal
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return helper
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val banner = holder.getView<Banner>(R.id.ivTitleBanner)
        val bg = holder.getView<ImageView>(R.id.bg)
        val adBean = CommonDataManager.adBean
        // adBean is shared state read at bind time; when it is null or bottomAdBg is empty, the bg
        // view is left unchanged.
        if (adBean != null){
            if(!TextUtils.isEmpty(adBean.bottomAdBg)){
                ImageViewBind.setImage(mContext,bg,adBean.bottomAdBg,imageOption = "fitCenter")
            }
        }
        // The default height of 0 keeps the layout's own height; only a positive value replaces
        // it.
        if (height > 0) banner.layoutParams.height = height
        val images = ArrayList<String>()
        for (item in data) {
            images.add(item.img)
        }
        //设置banner样式
        banner.setOnBannerListener { p ->
            AppRoute.adJump(data[p])
        }
            .setBannerStyle(1)
            .setImages(images)
            .setIndicatorGravity(7)
            .setDelayTime(3000)
            .setOffscreenPageLimit(1)
            .setImageLoader(object : ImageLoader() {
                override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                    // A view that already has a drawable is not reloaded. path is cast to String
                    // because setImages received strings.
                    if (imageView != null && imageView.drawable == null && path != null) {
                        com.ixsato.android.utils.ImageViewBind.setImage(context,imageView,path as String,imageOption = "round",roundRadius = 14)
                    }
                }
            }).start()
    }
}
