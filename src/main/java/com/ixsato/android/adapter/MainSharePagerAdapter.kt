/*
 * Builds one MainShareSeFragment per tab of tabList. Each fragment is cached in pages by position,
 * so every later getItem for that position returns the same instance instead of a new one.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.ixsato.android.bean.ShareTabBean
import com.ixsato.android.ui.fragment.MainShareSeFragment

class MainSharePagerAdapter(fr: FragmentManager,private var tabList: ArrayList<ShareTabBean>): FragmentPagerAdapter(fr) {

    @SuppressLint("UseSparseArrays")
    var pages: HashMap<Int, Fragment> = HashMap()

    override fun getItem(position: Int): Fragment {
        if (!pages.containsKey(position)){
            pages[position] = MainShareSeFragment.newInstance(tabList[position])
        }
        return pages[position]!!
    }


    override fun getCount(): Int {
        return tabList.size
    }

}
