/*
 * Supplies one search-record fragment per tab to a ViewPager. Fragments are created on first
 * request from each tab's data converted to an Int, then stored in a map keyed by position and
 * reused.
 */
package com.ixsato.android.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.ixsato.android.bean.TabBean
import com.ixsato.android.ui.fragment.SearchRecordFragment

import java.util.ArrayList
import java.util.HashMap

/**
 * @description 搜索记录
 */
class SearchTabPagerAdapter(fr: FragmentManager, private var tabList: ArrayList<TabBean>) : FragmentPagerAdapter(fr) {

    var pages = HashMap<Int, Fragment>()

    override fun getItem(position: Int): Fragment {
        if (!pages.containsKey(position)) {
            pages.put(position, SearchRecordFragment.newInstance(tabList[position].data.toInt()))
        }
        return pages[position]!!
    }

    override fun getCount(): Int {
        return tabList.size
    }
}
