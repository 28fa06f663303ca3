/*
 * Drives a search screen: it feeds keyword suggestions to an AutoWordAdapter, builds the tab strip
 * and pager for search results, and opens a SearchResultFragment for a chosen keyword. Suggestion
 * and tab lists are first taken from the CommonDataManager cache and are only requested from
 * SearchModel when that cache is empty. autoList and keyWord are shared between getAutoAdapter,
 * which creates the adapter, and searchAuto, which later refreshes it in place, so getAutoAdapter
 * must run before any non-empty suggestion reply arrives. The tab code chosen through setTabs is
 * carried into each result page that jumpToDetail opens.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.util.TypedValue

import com.ixsato.android.adapter.AutoWordAdapter
import com.ixsato.android.adapter.SearchTabPagerAdapter
import com.ixsato.android.bean.SearchWordBean
import com.ixsato.android.bean.TabBean
import com.ixsato.android.bean.enums.GoodsType
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.SearchContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.SearchModel
import com.ixsato.android.ui.activity.SearchActivity
import com.ixsato.android.ui.customview.ColorFlipPagerTitleView
import com.ixsato.android.ui.fragment.SearchResultFragment
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class SearchPresenter(var mView: SearchContract.SearchViewI, private var context: Context?, private val fr: FragmentManager,
                      private val activity: SearchActivity) : BasePresenter<SearchContract.SearchViewI>(), SearchContract.SearchPresenterI {


    /**
     * Backing list for the adapter; searchAuto clears and refills this same instance, so the
     * adapter and the presenter see one list.
     */
    private var autoList = ArrayList<SearchWordBean>()

    /**
     * Tabs currently shown; the navigator's title views and count read it by index, and setTabs
     * maps a position in it to a tab code.
     */
    var tabList: ArrayList<TabBean>

    private lateinit var autoAdapter: AutoWordAdapter

    /**
     * Keyword passed to the adapter; searchAuto sets it, and getAutoAdapter sets it only when
     * cached suggestions exist.
     */
    private var keyWord = ""

    private var model: SearchModel = SearchModel()

    /**
     * Tab code sent with each search; it stays the TB goods type until setTabs changes it.
     */
    private var tabs = GoodsType.TB.type

    init {
        tabList = java.util.ArrayList()
    }

    /**
     * Cached suggestions are used once: if CommonDataManager holds any, they are copied into
     * autoList with the given keyword and the cache is cleared, so the next call finds it empty.
     * With an empty cache, the previous autoList and keyWord are kept. The suggestion panel is
     * shown only when a non-empty keyword is passed.
     */
    fun getAutoAdapter(keyWord: String = ""): AutoWordAdapter {
        val resultAuto = CommonDataManager.resultAuto
        if (resultAuto.size > 0) {
            this.autoList = ArrayList(resultAuto)
            this.keyWord = keyWord
            resultAuto.clear()
        }
        autoAdapter = AutoWordAdapter(context!!, autoList, this.keyWord, this)
        CommonDataManager.resultAuto = resultAuto
        if (!TextUtils.isEmpty(keyWord)) {
            mView.isShowAuto(true)
        }
        return autoAdapter
    }

    /**
     * Takes tab data from the cache when it has entries; otherwise fetches it and handles the
     * reply the same way in onNext.
     */
    fun getTabData() {
        val tabData = CommonDataManager.searchTab
        if (tabData.size > 0) {
            getTabList(tabData)
        } else {
            model.tabs()
                    .compose(SimpleDataTransformer(bindToLifecycle()))
                    .subscribe(object : SimpleObserver<ArrayList<TabBean>>(this, compositeDisposable) {
                        override fun onNext(t: ArrayList<TabBean>) {
                            super.onNext(t)
                            getTabList(t)
                        }
                    })
        }
    }

    /**
     * Does nothing while context is null; otherwise tabList is replaced before the navigator is
     * built, so its adapter reads the new tabs.
     */
    private fun getTabList(t: ArrayList<TabBean>) {
        if (context != null) {
            this.tabList = t
            val commNavigator = getCommNavigator(context!!)
            commNavigator.isAdjustMode = true
            val tabAdapter = SearchTabPagerAdapter(fr, tabList)
            mView.initPager(commNavigator, tabAdapter, tabList)
        }
    }

    override fun autoItemClick(pos: Int, str: String) {
        mView.isShowAuto(false)
        mView.setText(str)
        jumpToDetail(str)
    }

    override fun autoUpClick(str: String) {
        mView.autoUpClick(str)
    }

    /**
     * Titles and count are read from tabList when they are requested, so the navigator shows
     * whichever list is current.
     */
    private fun getCommNavigator(context: Context): CommonNavigator {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val colorFlipPagerTitleView = ColorFlipPagerTitleView(context)
                colorFlipPagerTitleView.text = tabList[index].title
                colorFlipPagerTitleView.normalColor = Color.parseColor("#333333")
                colorFlipPagerTitleView.selectedColor = Color.parseColor("#ff3751")
                colorFlipPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                // A title click only reports its index to the view; switching the page is left to
                // the view.
                colorFlipPagerTitleView.setOnClickListener { mView.tableClick(index) }
                return colorFlipPagerTitleView
            }

            override fun getCount(): Int {
                return tabList.size
            }

            override fun getIndicator(p0: Context?): IPagerIndicator {
                // Uses this method's outer context parameter, not the p0 passed to getIndicator.
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.lineHeight = 6f
                indicator.roundRadius = UIUtil.dip2px(context, 1.0).toFloat()
                indicator.setColors(Color.parseColor("#ff3751"))
                return indicator
            }
        }
        return commonNavigator
    }

    /**
     * The keyword request is sent and its reply is ignored; navigation does not wait for it. The
     * result page receives the keyword and the current tab code under "keyword" and "tabs".
     */
    fun jumpToDetail(str: String) {
        model.setKeyword(str)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<String>>(this, compositeDisposable) {
                    override fun onNext(t: ArrayList<String>) {
                        super.onNext(t)
                    }
                })

        val b = Bundle()
        b.putString("keyword", str)
        b.putInt("tabs", tabs)

        activity.gotoThisFragment(SearchResultFragment::class.java, b)
    }

    /**
     * Blank input is ignored and leaves the current suggestions unchanged.
     */
    fun searchAuto(str: String) {
        if (TextUtils.isEmpty(str)) {
            return
        }
        keyWord = str
        model.reckeyword(str)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<SearchWordBean>>(this, compositeDisposable) {
                    override fun onNext(t: ArrayList<SearchWordBean>) {
                        super.onNext(t)
                        // Every reply, even an empty one, replaces the cache that getAutoAdapter
                        // reads later.
                        CommonDataManager.resultAuto = t
                        if (t.size != 0) {
                            mView.isShowAuto(true)
                            autoList.clear()
                            autoList.addAll(t)
                            // Requires autoAdapter to have been created by getAutoAdapter;
                            // otherwise this lateinit access throws.
                            autoAdapter.update(autoList, keyWord)
                        }else{
                            mView.isShowAuto(false)
                        }
                    }

                    // A failed request hides the panel but leaves autoList and the cache
                    // unchanged.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        mView.isShowAuto(false)
                    }
                })
    }

    /**
     * Ignored while no tabs are loaded. Otherwise pos must index tabList, and that tab's data must
     * be an integer string, or parseInt throws NumberFormatException. Example: a tab whose data is
     * "2" sets tabs to 2 for the next jumpToDetail.
     */
    fun setTabs(pos: Int) {
        if (tabList.size != 0) {
            this.tabs = Integer.parseInt(tabList[pos].data)
        }
    }

}
