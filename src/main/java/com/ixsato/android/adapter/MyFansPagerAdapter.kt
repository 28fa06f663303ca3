/*
 * Serves a fixed, prebuilt list of MyFansFragment pages to a ViewPager. Before returning a page,
 * it gives that page a "type" argument taken from the tab at the same index, so tabData needs at
 * least as many entries as data.
 */
package com.ixsato.android.adapter

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.ixsato.android.fragment.MyFansFragment
import com.ixsato.android.model.TabModel

class MyFansPagerAdapter(fr: FragmentManager,
                          private val data: ArrayList<MyFansFragment>,
                          private val tabData: ArrayList<TabModel>) : FragmentPagerAdapter(fr) {
    override fun getItem(position: Int): MyFansFragment {
        val fragment = data[position]

        val bundle = Bundle()
        bundle.putString("type", tabData[position].type)
        fragment.arguments = bundle
        return fragment
    }

    /**
     * The page count comes from data alone, so tabData is never checked for size here.
     */
    override fun getCount() = data.size

}
