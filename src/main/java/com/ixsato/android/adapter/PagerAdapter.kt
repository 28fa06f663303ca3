/*
 * Feeds prebuilt CollagesFragment pages to a ViewPager, with a "cid" argument and a title taken
 * from the CollageTabModel at the same index. The count comes from the fragment list, so tabData
 * must have at least as many entries.
 */
package com.ixsato.android.adapter

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.ixsato.android.fragment.CollagesFragment
import com.ixsato.android.model.CollageTabModel

import java.util.ArrayList

class PagerAdapter(fr: FragmentManager, private var data: ArrayList<CollagesFragment>, private var tabData: ArrayList<CollageTabModel>) : FragmentPagerAdapter(fr) {

    /**
     * A fresh bundle replaces this fragment's arguments on every call.
     */
    override fun getItem(position: Int): CollagesFragment {
        val item: CollagesFragment = data.get(position)
        val args = Bundle()
        val tabModel = tabData.get(position)
        args.putString("cid", tabModel.cid)
        item.arguments = args
        return item
    }

    override fun getCount(): Int = data.size

    override fun getPageTitle(position: Int): CharSequence {
        val tabModel = tabData.get(position)
        return tabModel.cname
    }
}
