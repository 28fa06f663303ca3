/*
 * Supplies one SnItemFragment per category tab. Fragments are cached in a map passed in by the
 * caller, so the caller can reach the same instances by position.
 */
package com.ixsato.android.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.ixsato.android.bean.CatBean
import com.ixsato.android.ui.fragment.SnItemFragment

class SnPagerAdapter(fr: FragmentManager,private val tabList:ArrayList<CatBean>,
                    private val pager: HashMap<Int, SnItemFragment>,private val type:String = "pdd")
    : FragmentPagerAdapter(fr) {
    override fun getItem(position: Int): Fragment {
        // Creates a fragment only on the first request for a position, passing that tab's cid and
        // the type ("pdd" unless given).
        if( !pager.containsKey(position)){
            pager[position] = SnItemFragment.newInstance(tabList[position].cid,type)
        }
        return pager[position]!!
    }

    override fun getCount(): Int {
        return tabList.size
    }

}
