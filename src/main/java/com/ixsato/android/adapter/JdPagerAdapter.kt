/*
 * Serves prebuilt JdItemFragment pages to a ViewPager, one per tab. Before each page is returned,
 * its tab's cid is attached as the "cid" argument, and page titles come from the matching tab's
 * cname.
 */
package com.ixsato.android.adapter

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.ixsato.android.fragment.JdItemFragment
import com.ixsato.android.model.CollageTabModel

class JdPagerAdapter(fr: FragmentManager, private var data: ArrayList<JdItemFragment>,private var tabData: ArrayList<CollageTabModel>)
    : FragmentPagerAdapter(fr) {
    override fun getItem(position: Int): JdItemFragment {
        val fragment = data[position]
        val bundle = Bundle()
        // Tabs are paired with fragments by index, so tabData needs at least as many entries as
        // data.
        bundle.putString("cid", tabData[position].cid)
        fragment.arguments= bundle
        return fragment
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabData[position].cname
    }
}
