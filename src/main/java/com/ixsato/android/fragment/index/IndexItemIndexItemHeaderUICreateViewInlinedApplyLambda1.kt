/*
 * Handles taps on the header banner by looking up the ad at the tapped index in the server ad map
 * under the item's cid, then routing to it.
 */
package com.ixsato.android.fragment.index

import android.app.Activity
import com.ixsato.android.lib.AppRoute
import com.ixsato.android.lib.ServerApi
import com.youth.banner.listener.OnBannerListener
import java.util.ArrayList

internal class IndexItemIndexItemHeaderUICreateViewInlinedApplyLambda1(private val imageList:ArrayList<*>, private val headerUi: IndexItem.IndexItemHeaderUI) :
    OnBannerListener {

    override fun OnBannerClick(it: Int) {
        val activity: Activity = headerUi.item.activity!!
        // The cid's string form must be a key in the map and the tapped index must exist in its
        // list; a missing key, a null ad map or a null activity throws.
        AppRoute.adJump(activity, ServerApi.ad!!.catProjector["${headerUi.item.cid}"]!![it])
    }
}
