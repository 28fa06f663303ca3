/*
 * Declares a tabbed host view, a per-tab item view, and their presenters. The host view receives a
 * CommonNavigator with a ThemePagerAdapter and tab clicks. Only the item presenter adds a method,
 * clickItem, which takes a picture id, and its view can open a share dialog for an image URL.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.adapter.ThemePagerAdapter
import com.obrivia.mvp.framelibrary.contract.Contract
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

interface ThemeContract {

    interface ThemeViewI : Contract.View {
        fun initPager(commonNavigator: CommonNavigator, adapter: ThemePagerAdapter)
        fun tabClick(index: Int)
    }

    interface ThemePresenterI : Contract.Presenter

    interface ThemeItemViewI : Contract.View {
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
        fun shareDialog(imgUrl: String)
    }

    interface ThemeItemPresenterI : Contract.Presenter {
        fun clickItem(picId: Int)
    }
}
