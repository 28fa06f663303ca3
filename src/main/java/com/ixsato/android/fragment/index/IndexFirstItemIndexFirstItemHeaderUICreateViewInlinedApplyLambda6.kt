/*
 * Opens the second indexAd entry through AppRoute.adJump on tap, whatever view was clicked.
 */
package com.ixsato.android.fragment.index

import android.view.View
import com.ixsato.android.lib.AppRoute
import com.ixsato.android.lib.ServerApi

class IndexFirstItemIndexFirstItemHeaderUICreateViewInlinedApplyLambda6(private val imageList: ArrayList<Any>,
                                  private val ui: IndexFirstItem.IndexFirstItemHeaderUI) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Requires indexAd to hold at least two items when tapped, and ad must be loaded.
        val item = ServerApi.ad!!.indexAd[1]
        AppRoute.adJump(ui.fragment.activity!!, item)
    }
}
