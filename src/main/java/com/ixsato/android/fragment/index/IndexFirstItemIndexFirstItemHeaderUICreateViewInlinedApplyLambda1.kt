/*
 * Opens the projector ad that matches the tapped banner slot, using the fragment's activity.
 */
package com.ixsato.android.fragment.index

import com.ixsato.android.lib.AppRoute
import com.ixsato.android.lib.ServerApi
import com.youth.banner.listener.OnBannerListener

class IndexFirstItemIndexFirstItemHeaderUICreateViewInlinedApplyLambda1(private val imageList: ArrayList<Any>,
                                private val ui: IndexFirstItem.IndexFirstItemHeaderUI) : OnBannerListener {
    override fun OnBannerClick(position: Int) {
        // Position indexes projector directly, so banner images must follow that list's order and
        // count.
        val item = ServerApi.ad!!.projector[position]
        AppRoute.adJump(ui.fragment.activity!!, item)
    }
}
