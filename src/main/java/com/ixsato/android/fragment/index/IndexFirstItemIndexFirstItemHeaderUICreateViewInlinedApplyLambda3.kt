/*
 * Handles taps on a nav entry. The tapped view's place among its siblings selects the matching
 * indexNav ad, which AppRoute.adJump opens from the fragment's activity.
 */
package com.ixsato.android.fragment.index

import android.view.View
import android.view.ViewGroup
import com.ixsato.android.lib.AppRoute
import com.ixsato.android.lib.ServerApi
import com.ixsato.android.model.AdItem

class IndexFirstItemIndexFirstItemHeaderUICreateViewInlinedApplyLambda3(private val item: AdItem,
                                  private val imageList: ArrayList<Any>,
                                  private val ui: IndexFirstItem.IndexFirstItemHeaderUI) : View.OnClickListener {
    override fun onClick(view: View) {
        // The nav entry is picked by the clicked view's position in its parent
        val list = view.parent as ViewGroup
        val index = list.indexOfChild(view)
        // For example, the third child has index 2 and opens indexNav[2], so any extra sibling
        // placed before the entries shifts every mapping.
        val item = ServerApi.ad!!.indexNav[index]

        AppRoute.adJump(ui.fragment.activity!!, item)
    }
}
