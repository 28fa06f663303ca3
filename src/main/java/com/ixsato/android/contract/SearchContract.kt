/*
 * Declares the search presenter and view pair. The view sets up tabs from a CommonNavigator, a
 * SearchTabPagerAdapter and a TabBean list, and is driven by isShowAuto and setText. autoUpClick
 * appears on both sides with the same String argument.
 */
package com.ixsato.android.contract

import com.ixsato.android.adapter.SearchTabPagerAdapter
import com.ixsato.android.bean.TabBean
import com.obrivia.mvp.framelibrary.contract.Contract
import java.util.ArrayList
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

interface SearchContract {

    interface SearchPresenterI:Contract.Presenter{
        fun autoUpClick(str: String)

        fun autoItemClick(pos: Int, str: String)
    }

    interface SearchViewI:Contract.View{
        fun tableClick(position: Int)

        fun initPager(commonAdapter: CommonNavigator,adapter: SearchTabPagerAdapter,tabList:ArrayList<TabBean>)

        fun autoUpClick(str: String)

        fun isShowAuto(isShow: Boolean)

        fun setText(str: String)
    }
}
