/*
 * Builds the two login-method tabs and hands the view a tab-strip adapter and a fragment pager
 * adapter over the same tab list. Tab clicks come back through onTabClick and are forwarded to the
 * view as a page selection, which keeps the strip and pager in step.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.support.v4.app.FragmentManager

import com.ixsato.android.adapter.LoginCommonAdapter
import com.ixsato.android.adapter.LoginPagerAdapter
import com.ixsato.android.bean.TabBean
import com.ixsato.android.contract.LoginMethodContract.LoginMethodPresenterI
import com.ixsato.android.contract.LoginMethodContract.LoginMethodViewI
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class LoginMethodPresenter(
    private var mView: LoginMethodViewI,
    private var context: Context?,
    private var fr: FragmentManager
) : BasePresenter<LoginMethodViewI>(), LoginMethodPresenterI {

    private val tabList = ArrayList<TabBean>()

    /**
     * Each call appends two more TabBean entries to tabList, with type "quick" at index 0 and
     * "pwds" at index 1, so both adapters share one list.
     */
    fun getAdapters() {
        for (i in 0..1) {
            val bean = TabBean()
            if (i == 0) {
                bean.cname = "快捷登录"
                bean.type = "quick"
            } else {
                bean.cname = "密码登录"
                bean.type = "pwds"
            }
            tabList.add(bean)
        }
        // With a null context the tab list is still filled, but the view never receives any
        // adapters.
        if (context != null) {
            val adapter = LoginCommonAdapter(context!!, tabList, this)
            val adapter1 = LoginPagerAdapter(fr, tabList)
            mView.initPager(adapter, adapter1)
        }
    }

    override fun onTabClick(position:Int) {
        mView.onPageSelect(position)
    }
}
