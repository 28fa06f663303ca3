/*
 * Supplies one MyOrderItemFragment per ClassifyBean, built from that entry's type. Each fragment
 * is cached by position, so repeated getItem calls return the same instance, and the page count
 * follows dataList.
 */
package com.ixsato.android.adapter

import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.ixsato.android.bean.ClassifyBean
import com.ixsato.android.ui.fragment.MyOrderItemFragment
import java.util.ArrayList
import java.util.HashMap

class MyOrderPagerAdapter(
    fr: FragmentManager,
    private val dataList: ArrayList<ClassifyBean>
) :
    FragmentPagerAdapter(fr) {

    private var pager = HashMap<Int, MyOrderItemFragment>()

    override fun getItem(position: Int): MyOrderItemFragment {
        if (!pager.containsKey(position)) {
            pager[position] = MyOrderItemFragment.newInstance(dataList[position].type)
        }
        return pager[position]!!
    }

    override fun getCount(): Int {
        return dataList.size
    }

}
