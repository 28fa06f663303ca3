/*
 * Supplies one FootprintItemFragment per tab. Each fragment is built from that tab's type the
 * first time its position is requested. It is then cached in pages, so later getItem calls for
 * that position return the same instance.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.ixsato.android.bean.TabBean
import com.ixsato.android.ui.fragment.FootprintItemFragment

import java.util.ArrayList
import java.util.HashMap

class FootprintPagerAdapter(fr: FragmentManager, private var tabList: ArrayList<TabBean>) : FragmentPagerAdapter(fr) {
    @SuppressLint("UseSparseArrays")
    var pages = HashMap<Int, Fragment>()

    override fun getItem(position: Int): Fragment {
        if (!pages.containsKey(position)) {
            // The fragment is created only when the position is missing from the cache.
            pages[position] = FootprintItemFragment.newInstance(tabList[position].type.toInt())
        }
        return pages[position]!!
    }

    override fun getCount(): Int {
        // The page count follows tabList, which is given at construction and not replaced here.
        return tabList.size
    }
}
