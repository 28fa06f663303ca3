/*
 * Pages flash-sale time slots as LTSItemFragment instances, one per FlashSaleBean, and keeps them
 * in a map keyed by position that the caller supplies.
 */
package com.ixsato.android.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.ixsato.android.bean.FlashSaleBean
import com.ixsato.android.ui.fragment.LTSItemFragment

import java.util.ArrayList
import java.util.HashMap

class LTSPagerAdapter(fr: FragmentManager, private var tabList: ArrayList<FlashSaleBean>,
                                        private var pager: HashMap<Int, LTSItemFragment>) : FragmentPagerAdapter(fr) {
    override fun getItem(position: Int): Fragment {
        // Each position's fragment is built once from that slot's flashsale_times and then reused,
        // so the caller can reach the same instance through its own map.
        if (!pager.containsKey(position)) {
            pager[position] = LTSItemFragment.newInstance(tabList[position].flashsale_times)
        }
        return pager[position]!!
    }

    override fun getCount(): Int {
        return tabList.size
    }

}
