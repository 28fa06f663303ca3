/*
 * Creates one LoginMethodItemFragment per TabBean and passes the bean's type in its arguments
 * under the "type" key. Each fragment is cached by position, so repeated getItem calls for the
 * same position return the same instance.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.ixsato.android.bean.TabBean
import com.ixsato.android.ui.fragment.LoginMethodItemFragment

import java.util.ArrayList
import java.util.HashMap

class LoginPagerAdapter(fr: FragmentManager, private var barList: ArrayList<TabBean>) :
    FragmentPagerAdapter(fr) {
    /**
     * Entries are only ever added, keyed by position, and are never removed or rebuilt.
     */
    @SuppressLint("UseSparseArrays")
    private var pages: HashMap<Int, Fragment> = HashMap()


    override fun getItem(position: Int): Fragment {
        if (!pages.containsKey(position)) {
            val f = LoginMethodItemFragment()
            val b = Bundle()

            b.putSerializable("type", barList[position].type)
            f.arguments = b
            pages[position] = f
        }
        // The key is always present here because the branch above inserts it when it is missing.
        return pages[position]!!
    }

    override fun getCount(): Int {
        return barList.size
    }
}
