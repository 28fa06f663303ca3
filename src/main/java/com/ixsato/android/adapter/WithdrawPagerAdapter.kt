/*
 * Gives a ViewPager one WithDrawRecordItemFragment per tab name. Each fragment is created lazily
 * and cached by position in a map owned by the caller.
 */
package com.ixsato.android.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.ixsato.android.ui.fragment.WithDrawRecordItemFragment

import java.util.HashMap

class WithdrawPagerAdapter(fr: FragmentManager
                           , private var tabList: ArrayList<String>
                           , private var pager: HashMap<Int, WithDrawRecordItemFragment>) : FragmentPagerAdapter(fr) {
    override fun getItem(position: Int): Fragment {

        if (!pager.containsKey(position)) {
            // The fragment receives the tab index, not its name, so the order of tabList has to
            // match what each index means to the fragment.
            pager.put(position, WithDrawRecordItemFragment.newInstance(position))
        }
        return pager[position]!!
    }

    override fun getCount(): Int {
        return tabList.size
    }
}
