/*
 * Supplies one TeamItemFragment per tab to a ViewPager, creating each lazily and caching it in the
 * caller-supplied map by position, so the pager and the caller reuse the same instance.
 */
package com.ixsato.android.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.ui.fragment.TeamItemFragment

import java.util.ArrayList
import java.util.HashMap

class TeamPagerAdapter(fr: FragmentManager, private var tabList: ArrayList<ScreenItemBean>, private var pager: HashMap<Int, TeamItemFragment>, private var search: String, private var location: Int = 0) : FragmentPagerAdapter(fr) {


    /**
     * A new fragment gets its tab's type and notice plus the search and location fixed at
     * construction. The !! holds because the entry was just stored.
     */
    override fun getItem(position: Int): Fragment {
        if (!pager.containsKey(position)) {
            pager.put(position, TeamItemFragment.newInstance(tabList.get(position).type, tabList.get(position).notice, search, location))
        }
        return pager.get(position)!!;
    }

    override fun getCount(): Int {
        return tabList.size;
    }

}
