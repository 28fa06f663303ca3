/*
 * The view gets a LoginCommonAdapter and a LoginPagerAdapter in one call and reacts to page
 * selection.
 */
package com.ixsato.android.contract

import com.ixsato.android.adapter.LoginCommonAdapter
import com.ixsato.android.adapter.LoginPagerAdapter
import com.obrivia.mvp.framelibrary.contract.Contract

interface LoginMethodContract {

    interface LoginMethodViewI: Contract.View {
        fun onPageSelect(position: Int)
        fun initPager(loginCommonAdapter: LoginCommonAdapter, loginPagerAdapter: LoginPagerAdapter)

    }

    interface LoginMethodPresenterI: Contract.Presenter {
        /**
         * The presenter handles tab clicks by position, while page changes reach the view through
         * onPageSelect.
         */
        fun onTabClick(position: Int)
    }

}
