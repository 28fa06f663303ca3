/*
 * Supplies one OrderItemFragment per tab, built from that tab's type and the shared start and end
 * values. Each fragment is kept in a map by position, so later calls for the same position return
 * the same fragment.
 */
package com.ixsato.android.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.ixsato.android.bean.ClassifyBean
import com.ixsato.android.ui.fragment.OrderItemFragment

import java.util.ArrayList
import java.util.HashMap

class OrderPagerAdapter(fr: FragmentManager, private var tabList: ArrayList<ClassifyBean>, var start: Int, var end: Int) : FragmentPagerAdapter(fr) {

    private var pager = HashMap<Int, OrderItemFragment>()

    override fun getItem(position: Int): Fragment {

        if (!pager.containsKey(position)) {
            // The tab's type is converted with toInt, so it must be a numeric string or this call
            // throws.
            pager[position] = OrderItemFragment.newInstance(tabList[position].type.toInt(), start, end)
        }
        return pager[position]!!
    }

    override fun getCount(): Int = tabList.size
}
