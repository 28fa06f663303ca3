/*
 * The main view is built in one initPage call from the menu item list, a CommonNavigator and a
 * MainPagerAdapter, and then follows menu selection by position.
 */
package com.ixsato.android.contract

import com.ixsato.android.adapter.MainPagerAdapter
import com.ixsato.android.bean.MainMenuItemBean
import com.obrivia.mvp.framelibrary.contract.Contract
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import java.util.ArrayList

interface MainContract {

    interface MainViewI : Contract.View {
        fun initPage(
                dataList: ArrayList<MainMenuItemBean>, commonNavigator: CommonNavigator, pagerAdapter: MainPagerAdapter
        )

        fun onMenuSelected(position: Int)
    }

    interface MainPresenterI : Contract.Presenter {
        /**
         * Tab clicks go to the presenter by index, separate from the view's onMenuSelected.
         */
        fun tabViewClick(index: Int)
    }

}
