/*
 * Gives a ViewPager one ThemeItemFragment per tab. A tab's fragment is built the first time its
 * position is asked for and is kept in a map owned by the caller. Later getItem calls for that
 * position return the same instance.
 */
package com.ixsato.android.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.ixsato.android.bean.TabBean
import com.ixsato.android.ui.fragment.ThemeItemFragment

import java.util.HashMap

class ThemePagerAdapter(fr: FragmentManager
                        , private var tabList: ArrayList<TabBean>
                        , private var pager: HashMap<Int, ThemeItemFragment>) : FragmentPagerAdapter(fr) {
    override fun getItem(position: Int): Fragment {

        if (!pager.containsKey(position)) {
            // parseInt throws NumberFormatException if the tab's type is not a whole number, so
            // every TabBean type must hold digits only.
            pager.put(position, ThemeItemFragment.newInstance(Integer.parseInt(tabList[position].type)))
        }
        return pager[position]!!
    }

    override fun getCount(): Int {
        return tabList.size
    }
}
