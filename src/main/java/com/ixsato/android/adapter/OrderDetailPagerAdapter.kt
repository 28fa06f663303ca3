/*
 * Supplies one OrderDetailFragment per tab to a ViewPager. Each fragment is created on first
 * request and cached in the caller's map, keyed by position. A new fragment gets a "type" argument
 * from the TabModel at the same index.
 */
package com.ixsato.android.adapter

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.ixsato.android.fragment.OrderDetailFragment
import com.ixsato.android.model.TabModel

import java.util.ArrayList
import java.util.HashMap

class OrderDetailPagerAdapter(fr: FragmentManager, private var data: HashMap<Int, OrderDetailFragment>, private var tabData: ArrayList<TabModel>) : FragmentPagerAdapter(fr) {

    private var channelType: String = ""
    private var teamType: String = ""
    override fun getItem(position: Int): OrderDetailFragment {

        // Arguments are set only at creation, so later changes to tabData do not reach a cached
        // fragment.
        if (!data.containsKey(position)) {
            val item = OrderDetailFragment()
            data.put(position, item)
            val args = Bundle()
            val tabModel = tabData.get(position)
            args.putString("type", tabModel.type)
            item.arguments = args
        }

        return data.get(position) ?: throw NullPointerException()
    }

    override fun getCount(): Int = tabData.size

    /**
     * Stores both type strings and asks the pager to refresh.
     */
    fun update(channelTypes: String, teamTypes: String) {
        this.channelType = channelTypes
        this.teamType = teamTypes
        notifyDataSetChanged()
    }
}
