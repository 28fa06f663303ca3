/*
 * Supplies one ranking fragment per tab, built from that tab's cid and the adapter-wide type
 * string; the page count follows tabList.
 */
package com.ixsato.android.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.ixsato.android.bean.CatBean
import com.ixsato.android.ui.fragment.RankingItemFragment

// fragment适配器
class RankingPagerAdapter(fr: FragmentManager, private val tabList: ArrayList<CatBean>, private val pager: HashMap<Int, RankingItemFragment>, private val type: String) : FragmentPagerAdapter(fr) {


    /**
     * Returns the fragment cached under this position in the caller-supplied pager map, creating
     * and storing it on first request.
     */
    override fun getItem(position: Int): Fragment {
        if (pager.containsKey(position)) {
            return pager[position]!!
        } else {
            pager[position] = RankingItemFragment.newInstance(tabList[position].cid, type)
            return pager[position]!!
        }
    }

    override fun getCount(): Int {
        return tabList.size
    }
}
