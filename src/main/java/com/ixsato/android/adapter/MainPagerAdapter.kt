/*
 * Creates the fragment for each page of a FragmentPagerAdapter by reading the type string of the
 * menu bean at that position. Each created fragment is stored in a map keyed by position, so
 * getItem builds it only once for each adapter instance. getCount follows the size of the list
 * passed in, and the adapter never changes that list itself.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.ixsato.android.bean.MainMenuItemBean
import com.ixsato.android.ui.fragment.BcVideoFragment
import com.ixsato.android.ui.fragment.BusinessCollegeFragment
import com.ixsato.android.ui.fragment.EarlyRiseChallengeFragment
import com.ixsato.android.ui.fragment.IndexFragment
import com.ixsato.android.ui.fragment.MainCatFragment
import com.ixsato.android.ui.fragment.MainShareFragment
import com.ixsato.android.ui.fragment.MineFragment
import com.ixsato.android.ui.fragment.PddFragment
import com.ixsato.android.ui.fragment.PiggyBankFragment
import com.ixsato.android.ui.fragment.SpecialFragment

class MainPagerAdapter(fr: FragmentManager, private val dataList: ArrayList<MainMenuItemBean>): FragmentPagerAdapter(fr) {
    @SuppressLint("UseSparseArrays")
    private val pages = HashMap<Int, Fragment?>()

    /**
     * A null result is cached as well, because containsKey is true for that position from then on.
     */
    override fun getItem(position: Int): Fragment? {
        if(!pages.containsKey(position)) {
            pages[position] = getFragment(position)
        }
        return pages[position]
    }

    override fun getCount(): Int = dataList.size

    private fun getFragment(position: Int): Fragment? {
        // Returns null when the list is empty or when position is larger than its size.
        if(dataList.size==0 || dataList.size<position) return null
        val bean = dataList[position]
        // Both "jd" and "pdd" create a PddFragment and pass their own type string, so "pdd" gives
        // newInstance(false, "pdd"). "activity" passes the bean's data and title. Any type not
        // listed here, including one with different capitalisation, falls back to a plain
        // IndexFragment.
        return when(bean.type) {
            //圈子
            "circle" -> MainShareFragment.newInstance()
            //商学院
            "school" -> BusinessCollegeFragment.newInstance()
            "jd" -> PddFragment.newInstance(false, bean.type)
            "cat" -> MainCatFragment.newInstance()
            "pdd" -> PddFragment.newInstance(false, bean.type)
            //个人中心
            "user" -> MineFragment.newInstance()
            "early" -> EarlyRiseChallengeFragment.newInstance(false)
            "video" -> BcVideoFragment.newInstance()
            "savings" -> PiggyBankFragment.newInstance(false)
            "activity" -> SpecialFragment.getInstance(bean.data, false, bean.title)
            else -> IndexFragment()
        }
    }
}
