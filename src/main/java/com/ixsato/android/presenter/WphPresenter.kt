/*
 * Sets up a two-tab pager and its tab strip once getTabData is called, and relays refresh requests
 * to the tab pages. getTabData fills the tab list, builds a navigator whose title views read from
 * that list, and creates a pager adapter over the same list and a fragment map. The adapter
 * carries the tag "wph", and getTabData passes both the navigator and the adapter to the view.
 * isRefresh then looks up the fragment stored for a position in that shared map.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.support.v4.app.FragmentManager

import com.ixsato.android.adapter.PddPagerAdapter
import com.ixsato.android.bean.CatBean
import com.ixsato.android.contract.PddContract
import com.ixsato.android.ui.customview.WphTabView
import com.ixsato.android.ui.fragment.PddItemFragment
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class WphPresenter(context: Context?,mView: PddContract.PddViewI,fr:
FragmentManager): BasePresenter<PddContract.PddViewI>(),
PddContract.PddPresenterI{
    var context = context
    var mView = mView
    var fr = fr
    internal var list = ArrayList<CatBean>()
    private var pager = HashMap<Int,PddItemFragment>()
    private lateinit var adapter: PddPagerAdapter
    /**
     * Each call appends both tabs again and builds a new navigator and adapter. A second call
     * therefore leaves four entries in the list.
     */
    fun getTabData(){
        var cb = CatBean()
        cb.title = "高佣返现"
        list.add(cb)
        var cb1 = CatBean()
        cb1.title = "爆款推荐"
        list.add(cb1)
        val commonNavigation = getCommonNavigation(context)
         adapter = PddPagerAdapter(fr, list, pager,"wph")
        mView.initPager(commonNavigation,adapter)
    }

    private fun getCommonNavigation(context: Context?): CommonNavigator {

        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object :CommonNavigatorAdapter(){
            override fun getTitleView(context: Context?,  pos: Int): IPagerTitleView {
                // The title view is built from the whole CatBean at that position, not just its
                // title text.
                val tabView = WphTabView(context,list[pos])
                tabView.setOnClickListener {
                    mView.tabClick(pos)
                }
                return tabView
            }

            override fun getCount(): Int {
                return list.size
            }

            // Returns null, so this tab strip draws no indicator under the selected tab.
            override fun getIndicator(context: Context?): IPagerIndicator? {
                return null
            }

        }
        return  commonNavigator
    }

    /**
     * A position with no fragment in the map is ignored. For a stored fragment, refresh(true) is
     * always passed.
     */
    fun isRefresh(pos:Int){
        if (pager.keys.contains(pos)){
            pager[pos]?.refresh(true)
        }
    }
}
