/*
 * Sets up the tabbed search-result screen for one keyword. Construction starts getTabData, which
 * takes the tab list from CommonDataManager.searchTab when it is non-empty and otherwise fetches
 * it through SearchModel. getTabList then builds a MagicIndicator CommonNavigator and a
 * SearchResultPagerAdapter and hands both to the view. The pager map, shared with that adapter and
 * keyed by tab index, is what refreshData walks to re-run the search in page fragments. The class
 * also fetches share data and routes back to the main screen.
 */
package com.ixsato.android.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.annotation.RequiresApi
import android.support.v4.app.FragmentManager
import android.util.TypedValue

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.adapter.SearchResultPagerAdapter
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.bean.TabBean
import com.ixsato.android.bean.enums.GoodsType
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.SearchResultContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.SearchModel
import com.ixsato.android.ui.customview.ColorFlipPagerTitleView
import com.ixsato.android.ui.fragment.SearchResultItemFragment
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

@SuppressLint("CheckResult")
class SearchResultPresenter(private var mView: SearchResultContract.SearchResultViewI, private var context: Context?, private var fr: FragmentManager, private var keyword: String, private var tabs: Int)
    : BasePresenter<SearchResultContract.SearchResultViewI>(), SearchResultContract.SearchResultPresentI{



    private var model= SearchModel()
    private var tabList=ArrayList<TabBean>()

    /**
     * Tab index to page fragment, passed to SearchResultPagerAdapter; refreshData treats its keys
     * as indices into tabList.
     */
    private val pager= HashMap<Int,SearchResultItemFragment>()

    /**
     * Tab loading begins as soon as the presenter is constructed.
     */
    init {
        getTabData()
    }



    fun getTabData(){
       // A non-empty cached tab list skips the network request.
       if (CommonDataManager.searchTab.size>0){
           getTabList(CommonDataManager.searchTab)
       }else{
           model.tabs().compose(SimpleDataTransformer(bindToLifecycle())).subscribe(object : SimpleObserver<ArrayList<TabBean>>(this, compositeDisposable){
               override fun onNext(data: ArrayList<TabBean>) {
                   super.onNext(data)
                   getTabList(data)
               }
           })
       }
    }

    private fun getTabList(data: ArrayList<TabBean>) {
        // With no context nothing is built and tabList keeps its previous value.
        if (context==null)return

        // The navigator adapter reads tabList lazily in getCount and getTitleView, so titles come
        // from this list.
        tabList=data
        val commonNavigator=getCommNavigator(context!!)
        // Adjust mode spreads the titles evenly across the navigator's width instead of letting
        // them scroll.
        commonNavigator.isAdjustMode = true
        val adapter= SearchResultPagerAdapter(fr,tabList, pager,keyword,tabs)
        mView.initPager(commonNavigator,adapter,tabList)

    }
    private fun getCommNavigator(context: Context): CommonNavigator {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.scrollPivotX= 0.65f
        commonNavigator.adapter= object : CommonNavigatorAdapter(){
            @RequiresApi(21)
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val pagerTitleView = ColorFlipPagerTitleView(context)
                pagerTitleView.text=  tabList[index].title
                pagerTitleView.normalColor= Color.parseColor("#333333")
                pagerTitleView.selectedColor= Color.parseColor("#ff3751")
                pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                // The click only reports the index; the view decides how to switch pages.
                pagerTitleView.setOnClickListener {
                    mView.tableClick(index)
                }
                return pagerTitleView
            }

            override fun getCount(): Int {
                return tabList.size
            }

            // The navigator's own context is used here, not the one passed in
            override fun getIndicator(indicatorContext: Context?): IPagerIndicator {
                val indicator=LinePagerIndicator(context)
                indicator.mode=LinePagerIndicator.MODE_WRAP_CONTENT
                // lineHeight is set as a raw pixel value, while the corner radius below is
                // converted from 1dp.
                indicator.lineHeight = 6f
                indicator.roundRadius = UIUtil.dip2px(context,1.0).toFloat()
                indicator.setColors(Color.parseColor("#ff3751"))
                return indicator
            }
        }
        return commonNavigator

    }
    @SuppressLint("CheckResult")
    fun jumpIndex(){
        // Navigates by ARouter path with a boolean extra "index" set to true.
        ARouter.getInstance().build("/youxuanvip/main").withBoolean("index",true).navigation()
    }
    fun searchUrl(keyword: String, tabs: Int){
        // The returned ShareBean goes straight to the view; errors are left to SimpleObserver.
        model.searchUrl(keyword,tabs).compose(SimpleDataTransformer(bindToLifecycle())).subscribe(object :SimpleObserver<ShareBean>(this,compositeDisposable){
            override fun onNext(data: ShareBean) {
                super.onNext(data)
                mView.share(data)
            }
        })
    }

    fun refreshData(keyword:String,tabs:Int=GoodsType.TB.type){
        pager.keys.forEach{
           // Each page is refreshed with its own tab's type, parsed from TabBean.data. For
           // example, key 2 with data "3" gives refresh(true, keyword, 3). Non-numeric data makes
           // toInt throw NumberFormatException.
           val tabSelected=tabList[it].data.toInt()
            pager[it]?.refresh(true,keyword,tabSelected)
        }
    }
}
