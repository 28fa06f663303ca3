/*
 * Supplies pages to a NoScrollViewPager, one for each ServerApi.catList entry after the first.
 * Each page's view is built once by a ContentUI over the data stored under "cat_" plus the
 * category's cid. It is cached by position and added to the container again whenever the pager
 * asks for that position.
 */
package com.ixsato.android.view.activityUI

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

import com.ixsato.android.lib.ServerApi
import com.ixsato.android.view.NoScrollViewPager

import org.jetbrains.anko.AnkoContext

class CatListUITabbarUICreateViewInlinedApplyLambda2 constructor(private val pager: NoScrollViewPager, private val tabbarUi: CatListUI.TabbarUI): PagerAdapter() {
    /**
     * Built page views by position. destroyItem only detaches a view from the container, so it
     * stays cached here.
     */
    var list = HashMap<Int, View>()

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View

        if (list.containsKey(position)) {
            view = list[position]!!
        } else {
            // The first category has no page, so pages are offset by one
            val cat = ServerApi.catList!![position + 1]
            // The !! throws if no data is stored under this category's key.
            val arr = tabbarUi.catListUi.data["cat_${cat.cid}"]!!
            view = tabbarUi.catListUi.ContentUI(arr).createView(AnkoContext.create(pager.context, tabbarUi.catListUi))
            list[position] = view
        }

        container.addView(view)

        return view
    }

    override fun getCount(): Int {
        // One fewer than the category count, so 5 categories give 4 pages, and positions 0 to 3
        // map to catList entries 1 to 4.
        return ServerApi.catList!!.size - 1
    }
}
