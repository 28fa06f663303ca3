/*
 * Ad banner click listener that passes the tapped position's entry to AppRoute.adJump.
 */
package com.ixsato.android.ui.fragment

import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.utils.AppRoute
import com.youth.banner.listener.OnBannerListener

//广告轮播图
class MineFragmentShowBannerClosure3(private val adList: ArrayList<*>) : OnBannerListener {
    override fun OnBannerClick(i: Int) {
        // adList must hold AdItemBean entries in banner order, or this cast fails.
        val adItemBean = adList[i] as AdItemBean
        AppRoute.adJump(adItemBean)
    }

}
