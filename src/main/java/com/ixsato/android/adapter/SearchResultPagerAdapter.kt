/*
 * Supplies one search-result fragment per tab to a ViewPager. Each page's fragment is created on
 * first request and stored in the caller-supplied pages map, keyed by position. Later requests
 * return the stored instance.
 */
package com.ixsato.android.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.ixsato.android.bean.TabBean
import com.ixsato.android.bean.enums.GoodsType
import com.ixsato.android.ui.fragment.SearchResultItemFragment

import java.util.ArrayList
import java.util.HashMap

/**
 * @description 搜索结果
 */
class SearchResultPagerAdapter(fr: FragmentManager,
                               private var tabList: ArrayList<TabBean>,
                               private var pages: HashMap<Int, SearchResultItemFragment>,
                               var keyword: String,    //关键字
                               var tabs: Int = GoodsType.TB.type   //搜索类型
) : FragmentPagerAdapter(fr) {

    override fun getItem(position: Int): Fragment {
        if (!pages.containsKey(position)) {
            // The keyword and search type are read only when the fragment is created, so changing
            // them afterwards does not affect pages already stored in the map.
            pages.put(position, SearchResultItemFragment.newInstance(tabList[position].data.toInt(), keyword, tabs))
        }
        return pages[position]!!
    }

    override fun getCount(): Int {
        return tabList.size
    }

}
