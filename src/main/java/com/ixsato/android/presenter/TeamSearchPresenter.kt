/*
 * Builds the same tab strip and pager as TeamPresenter, but from tabs already cached in
 * CommonDataManager.teamTabs and with an adapter that carries the search keyword. No request is
 * made here, so TeamPresenter.getTeamListConfig, or other code that sets teamTabs, must run before
 * getTabDataResult. refreshData later pushes a new keyword to each fragment held in the pager map
 * shared with the adapter.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.View

import com.ixsato.android.R
import com.ixsato.android.adapter.TeamPagerAdapter
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.TeamContract
import com.ixsato.android.ui.fragment.TeamItemFragment
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class TeamSearchPresenter(private var mView: TeamContract.TeamSearchViewI, private val context: Context?, private val fr: FragmentManager,private val keyword:String) :
    BasePresenter<TeamContract.TeamSearchViewI>() {

    private var list: ArrayList<ScreenItemBean> = ArrayList()
    private lateinit var adapter: TeamPagerAdapter
    /**
     * Given to TeamPagerAdapter; refreshData walks whatever entries it holds.
     */
    private val pager: HashMap<Int, TeamItemFragment> = HashMap()


    /**
     * list becomes the cached ArrayList itself, not a copy, so later changes to its contents show
     * up in the titles and the count.
     */
    fun getTabDataResult() {
        list = CommonDataManager.teamTabs
        // Runs even with a null context: four tabs give 3, no tabs give -1.
        mView.litmit(list.size - 1)
        if (context != null) {
            val commnavigation = getCommnavigation(context)
            commnavigation.adjustMode = true
            // The constructor keyword is used only here; later keywords reach the fragments
            // through refreshData.
            adapter = TeamPagerAdapter(fr, list, pager, keyword)
            mView.initPager(commnavigation, adapter)
        }
    }

    private fun getCommnavigation(context: Context): CommonNavigator {
        val commnavigation = CommonNavigator(context)
        commnavigation.adapter = object : CommonNavigatorAdapter() {
            // Same title styling and click forwarding as in TeamPresenter. With a null context the
            // title view is returned unstyled and cannot be clicked.
            override fun getTitleView(context: Context?, pos: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                if (context != null) {
                    simplePagerTitleView.text = list[pos].title
                    simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.text_1d)
                    simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.them_f4114c)
                    simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
                    simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            mView.tableClick(pos)
                        }
                    })
                }
                return simplePagerTitleView
            }

            override fun getCount(): Int {
                return list.size
            }

            // Same line indicator as TeamPresenter: height 3f, wrap-content mode, none with a null
            // context.
            override fun getIndicator(context: Context?): IPagerIndicator? {
                if (context != null) {
                    val indicator = LinePagerIndicator(context)
                    indicator.setColors(ContextCompat.getColor(context, R.color.them_f4114c))
                    indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    indicator.lineHeight = 3f
                    return indicator
                }
                return null
            }
        }
        return commnavigation
    }

    /**
     * Calls refresh(true, keyWord) on each fragment now in pager. An empty map refreshes nothing,
     * and the safe call skips null values.
     */
    fun refreshData(keyWord:String){
        for(i in pager.keys){
            pager[i]?.refresh(true,keyWord)
        }
    }
}
