/*
 * Supplies one fragment per CatBean to a ViewPager. Position 0 is always IndexFirstItemFragment,
 * and every other position gets an IndexItemFragment for that category's cid.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.ixsato.android.bean.CatBean
import com.ixsato.android.ui.fragment.IndexFirstItemFragment
import com.ixsato.android.ui.fragment.IndexItemFragment

import java.util.ArrayList
import java.util.HashMap

class IndexPagerAdapter(fr: FragmentManager, private var data: ArrayList<CatBean>)
    : FragmentPagerAdapter(fr) {

    @SuppressLint("UseSparseArrays")
    var pages: HashMap<Int, Fragment> = HashMap()

    override fun getItem(position: Int): Fragment {
        //未保存则新增缓存fragment
        if (!pages.containsKey(position)) {
            pages[position] = getFragment(position)
        }
        // A missing entry was stored just above, so this lookup always finds a fragment.
        return pages[position]!!
    }

    override fun getCount(): Int {
        return data.size
    }

    private fun getFragment(position: Int): Fragment {
        when (position) {
            // data[0] is never read, because the first tab does not use its CatBean.
            0//tab页面
            -> return IndexFirstItemFragment.newInstance(0)
            else -> return IndexItemFragment.newInstance(data[position].cid)
        }
    }
}
