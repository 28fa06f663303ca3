/*
 * Supplies ready-made FineBalanceFragment instances to a ViewPager and pairs each fragment by
 * index with a TabModel, giving it a new Bundle that holds that tab's type under "type".
 */
package com.ixsato.android.adapter

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.ixsato.android.fragment.FineBalanceFragment
import com.ixsato.android.model.TabModel

import java.util.ArrayList

class FineBalancePagerAdapter(fr: FragmentManager,
                              private val data: ArrayList<FineBalanceFragment>,
                              private val tabData: ArrayList<TabModel>) : FragmentPagerAdapter(fr) {
    override fun getItem(position: Int): FineBalanceFragment {
        val fragment = data[position]
        val bundle = Bundle()
        bundle.putString("type", tabData[position].type)
        fragment.arguments = bundle
        return fragment
    }

    /**
     * The count comes from the fragment list, so tabData needs at least as many entries.
     */
    override fun getCount(): Int {
        return data.size
    }

}
