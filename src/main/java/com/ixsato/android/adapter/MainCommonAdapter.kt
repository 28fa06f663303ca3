/*
 * Supplies the tab title views for a MagicIndicator CommonNavigator from a list of menu item beans
 * and draws no indicator. Each tab is a MainTabBar built from the bean at its index. Clicking a
 * tab passes that index to the presenter's tabViewClick. updata swaps in a new list and tells the
 * navigator to rebuild its tabs.
 */
package com.ixsato.android.adapter

import android.content.Context

import com.ixsato.android.bean.MainMenuItemBean
import com.ixsato.android.contract.MainContract
import com.ixsato.android.ui.customview.MainTabBar

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class MainCommonAdapter(
        private var context: Context,
        private var barList: ArrayList<MainMenuItemBean>,
        internal var presenterI: MainContract.MainPresenterI) : CommonNavigatorAdapter() {
    override fun getTitleView(ctx: Context?, index: Int): IPagerTitleView {
        // The view uses the context given to the constructor, not the ctx argument.
        val bar = MainTabBar(context, barList[index])
        bar.setOnClickListener { presenterI.tabViewClick(index) }
        return bar
    }

    override fun getCount(): Int = barList.size

    fun updata(barList: ArrayList<MainMenuItemBean>) {
        this.barList = barList
        notifyDataSetChanged()
    }

    override fun getIndicator(ctx: Context?): IPagerIndicator? = null
}
