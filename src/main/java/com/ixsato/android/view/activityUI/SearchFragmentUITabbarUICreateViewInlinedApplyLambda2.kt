/*
 * Pager adapter with one page for each entry in ServerApi.catList after the first. Each page is
 * built lazily from a ContentUI over searchUi.data["cat_<cid>"] and cached by position. A
 * revisited page therefore reuses the same view instead of being built again.
 */
package com.ixsato.android.view.activityUI

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.ixsato.android.lib.ServerApi
import com.ixsato.android.view.NoScrollViewPager
import org.jetbrains.anko.AnkoContext

class SearchFragmentUITabbarUICreateViewInlinedApplyLambda2(private val pager: NoScrollViewPager, private val tabbarUi: SearchFragmentUI.TabbarUI) : PagerAdapter() {

    /**
     * Cache of built page views, keyed by pager position.
     */
    var list: HashMap<Int, View> = HashMap()

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // This only detaches the view. The cached copy stays in list and is added back later.
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = if (list.containsKey(position))
            list[position]!!
        else {
            // Pages start at the second category
            val cat = ServerApi.catList!![position + 1]

            // The data map must already hold a "cat_<cid>" entry for the category, or !! throws.
            val ui = tabbarUi.searchUi.ContentUI(tabbarUi.searchUi.data["cat_${cat.cid}"]!!)
            val v = ui.createView(AnkoContext.create(pager.context, tabbarUi.searchUi))

            list.put(position, v)
            v
        }
        container.addView(view)
        return view
    }

    override fun getCount(): Int {
        // The first category has no page, so five categories give four pages.
        return ServerApi.catList!!.size - 1
    }

}
