/*
 * Pages category fragments for a ViewPager. Each page is an IndexItemFragment built from the tab's
 * cid and the adapter's type, and is created lazily and cached by position.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.ixsato.android.bean.CatBean
import com.ixsato.android.ui.fragment.IndexItemFragment

class SpecialPagerAdapter(fr: FragmentManager, private val data:ArrayList<CatBean>,private val type:String) : FragmentPagerAdapter(fr) {
    @SuppressLint("UseSparseArrays")
    var pages:HashMap<Int,Fragment> = HashMap()

    override fun getItem(position: Int): Fragment {
        if(!pages.containsKey(position)){
            pages[position] = getFragment(position)
        }
        return pages[position]!!

    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * The position must be within data, or indexing throws.
     */
    private fun getFragment(position: Int): Fragment{
        return IndexItemFragment.newInstance(data[position].cid,type)
    }
}
