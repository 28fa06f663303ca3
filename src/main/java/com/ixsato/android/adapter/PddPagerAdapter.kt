/*
 * Supplies one PddItemFragment per CatBean tab, passing the tab's cid and the type string, which
 * defaults to "pdd". Fragments are created lazily and stored in a map the caller supplies, so the
 * caller can reach pages that already exist.
 */
package com.ixsato.android.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.ixsato.android.bean.CatBean
import com.ixsato.android.ui.fragment.PddItemFragment

class PddPagerAdapter(fr: FragmentManager, private var tabList: ArrayList<CatBean>, private var pager: HashMap<Int, PddItemFragment>, private var type: String = "pdd") : FragmentPagerAdapter(fr) {

    override fun getItem(position: Int): Fragment {

        // The cache is keyed by position, so a cached page keeps the cid it was created with even
        // if tabList later changes.
        if (!pager.containsKey(position)) {
            pager[position] = PddItemFragment.newInstance(tabList[position].cid, type)
        }
        return pager[position]!!
    }

    override fun getCount(): Int {
        return tabList.size
    }
}
