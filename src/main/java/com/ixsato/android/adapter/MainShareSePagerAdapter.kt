/*
 * Builds one MainShareItemFragment per channel in tabList, cached in pages by position, so
 * repeated getItem calls return the same instance. An empty tabList still gives one page, whose
 * fragment gets channel "0".
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.ui.fragment.MainShareItemFragment

class MainShareSePagerAdapter(fr: FragmentManager,private var type: Int,private var tabList: ArrayList<ScreenItemBean>): FragmentPagerAdapter(fr) {

    @SuppressLint("UseSparseArrays")
    var pages: HashMap<Int, MainShareItemFragment> = HashMap()

    override fun getItem(position: Int): MainShareItemFragment {
        if (!pages.containsKey(position)){
            // For example, with an empty tabList, getCount returns 1 and getItem(0) creates a
            // fragment for channel "0", so tabList[0] is never read.
            pages[position] = MainShareItemFragment.newInstance(type,if (tabList.size==0) "0" else tabList[position].channel)
        }
        return pages[position]!!
    }


    override fun getCount(): Int {
        return if (tabList.size==0) {
            1
        }else{
            tabList.size
        }
    }

}
