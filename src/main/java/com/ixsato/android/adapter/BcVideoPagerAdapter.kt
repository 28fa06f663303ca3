/*
 * Supplies the pager with one BcVideoItemFragment per tab, each built from that tab's data list.
 */
package com.ixsato.android.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.ui.fragment.BcVideoItemFragment

class BcVideoPagerAdapter(
    fr: FragmentManager,
    private val tabList: ArrayList<ScreenItemBean>
) : FragmentPagerAdapter(fr) {

    /**
     * Fragments are cached by position, so repeated getItem calls for a tab return the same
     * instance instead of building a new one.
     */
    private val pager = HashMap<Int, BcVideoItemFragment>()

    override fun getItem(position: Int): Fragment {
        if (!pager.containsKey(position)) {
            pager[position] = BcVideoItemFragment.newInstance(tabList[position].data)
        }
        return pager[position]!!
    }

    override fun getCount() = tabList.size
}
