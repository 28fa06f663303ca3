/*
 * Builds the ranking screen's category tabs and pager. getTabData either loads the categories from
 * the model or makes one default tab. getTabDataResult then stores them, builds a tab navigator,
 * creates the pager adapter and passes both to the view. The navigator's adapter reads tabList
 * each time it is asked, so it reflects whatever list was stored last.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.support.v4.app.FragmentManager
import android.view.View
import com.ixsato.android.R
import com.ixsato.android.adapter.RankingPagerAdapter
import com.ixsato.android.bean.CatBean
import com.ixsato.android.contract.RankingContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.RankingModel
import com.ixsato.android.ui.fragment.RankingItemFragment
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class RankingPresenter(private var context: Context?, internal var mView: RankingContract.RankingViewI, private var fr: FragmentManager, private val type: String, private val showCat: Boolean) : BasePresenter<RankingContract.RankingViewI>(), RankingContract.RankingPresenterI {
    /**
     * Passed to every RankingPagerAdapter this presenter builds, so all of them share one map of
     * fragments keyed by Int.
     */
    private val pager = HashMap<Int, RankingItemFragment>()
    internal var tabList = ArrayList<CatBean>()
    private val model = RankingModel()

    fun getTabData(type: String) {
        // Categories are requested only on the first call; once tabList holds entries, later calls
        // with showCat do nothing.
        if (tabList.size == 0 && showCat) {
            model.getTab(type)
                    .compose(SimpleDataTransformer(bindToLifecycle()))
                    .subscribe(object : SimpleObserver<ArrayList<CatBean>>(this, compositeDisposable) {
                        override fun onNext(data: ArrayList<CatBean>) { super.onNext(data)
                            getTabDataResult(data) } })
        }
        // Without categories, a single blank CatBean gives exactly one tab. It is built right
        // away, with no network request.
        if (!showCat) {
            val list = ArrayList<CatBean>()
            list.add(CatBean())
            getTabDataResult(list)
        }
    }

    private fun getTabDataResult(tabList: ArrayList<CatBean>) {
        // Replaces the field before building the navigator, so getCount and getTitleView see the
        // new tabs.
        this.tabList = tabList
        val commnavigation = getCommnavigation(context)
        val adapter = RankingPagerAdapter(fr, tabList, pager, type)
        mView.initPage(commnavigation, adapter)
    }

    private fun getCommnavigation(context: Context?): CommonNavigator {
        val navigator = CommonNavigator(context)
        navigator.adapter = object : CommonNavigatorAdapter() {
            // Read on demand, so the tab count follows the current tabList rather than a copy.
            override fun getCount(): Int { return tabList.size }

            override fun getTitleView(context: Context?, pos: Int): IPagerTitleView {
                val view = SimplePagerTitleView(context)
                // With a null context the title view is returned with no text, colors or click
                // handling.
                if (context != null) {
                    view.text = tabList[pos].title
                    // Normal and selected colors are the same, so the indicator line is the only
                    // visible sign of the selected tab.
                    view.normalColor = Util.getResColor(context, R.color.white)
                    view.selectedColor = Util.getResColor(context, R.color.white)
                    view.textSize = 13f
                    view.setOnClickListener(object : View.OnClickListener {
                        // The tab index is passed to the view, which decides how to switch pages.
                        override fun onClick(v: View) { mView.tabClick(pos)
                        }
                    })
                }
                return view
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                if (context != null) {
                    val indicator = LinePagerIndicator(context)
                    indicator.setColors(Util.getResColor(context, R.color.white))
                    indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    indicator.lineHeight = 4.0f
                    return indicator
                }
                // With no context the navigator gets no indicator.
                return null
            }
        }
        return navigator
    }
}
