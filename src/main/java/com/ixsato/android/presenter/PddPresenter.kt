/*
 * Builds a category-tab screen for one shop type, chosen by the type string. Construction reads
 * cached ads into a header adapter. getTabData then fetches the categories for that type and wires
 * a CommonNavigator tab strip and a PddPagerAdapter into the view. The pager map is handed to
 * PddPagerAdapter, and isRefresh looks fragments up in it by tab position, so only fragments
 * present there can be refreshed. Both navigators read the list field each time they render, so
 * they always show the list from the latest successful fetch.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.util.TypedValue
import android.view.View

import com.ixsato.android.R
import com.ixsato.android.adapter.IndexMd1Adapter
import com.ixsato.android.adapter.PddPagerAdapter
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.CatBean
import com.ixsato.android.bean.IndexMdItemBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.PddContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.PddModel
import com.ixsato.android.ui.customview.WPHBar
import com.ixsato.android.ui.fragment.PddItemFragment
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class PddPresenter(var context: Context?, var mView: PddContract.PddViewI,
                   var fr: FragmentManager, var type: String = "pdd") : BasePresenter<PddContract.PddViewI>(), PddContract.PddPresenterI {

    /**
     * Replaced by getTab and getVipTab. Both navigator adapters index into it by tab position for
     * titles and count.
     */
    internal var list = ArrayList<CatBean>()
    private var pager = HashMap<Int, PddItemFragment>()
    private lateinit var adapter: PddPagerAdapter
    private var model = PddModel()
    /**
     * Set from type in getTabData before each request. Any type other than "pdd" or "jd" maps to
     * "vipcat".
     */
    private var typecat = "pddcat"
    private var indexAd = ArrayList<AdItemBean>()
    private var bannerAd = ArrayList<AdItemBean>()

    private lateinit var manager: LinearLayoutManager
    /**
     * The context must be non-null here, because the !! throws otherwise. getAd runs at
     * construction, so the ad header is added before any tabs exist.
     */
    init {
        manager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
        getAd()
    }

    fun getTabData() {
        typecat = when (type) {
            "pdd" -> "pddcat"
            "jd" -> "jdcat"
            else -> "vipcat"
        }
        model.getActivityCat(typecat)
                .compose(SimpleDataTransformer<ArrayList<CatBean>>(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<CatBean>>(this, compositeDisposable) {
                    override fun onNext(data: ArrayList<CatBean>) {
                        super.onNext(data)
                        // Only these three types build tabs. For example, type "abc" still
                        // requests "vipcat", but nothing is done with the result.
                        when (type) {
                            "pdd" -> getTab(data)
                            "jd" -> getTab(data)
                            "vip" -> getVipTab(data)
                        }
                    }
                })

    }

    /**
     * Unlike getVipTab, this does not check for an empty list. Empty data gives a navigator with
     * zero tabs.
     */
    fun getTab(data: ArrayList<CatBean>) {
        if (context != null) {
            list = data
            val commnavigation = getCommnavigation(context!!)
            adapter = PddPagerAdapter(fr, list, pager, type)
            mView.initPager(commnavigation, adapter)
        }
    }

    private fun getCommnavigation(context: Context): CommonNavigator {
        val navigator = CommonNavigator(context)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(mContext: Context?, pos: Int): IPagerTitleView {

                val simplePagerTitleView = SimplePagerTitleView(mContext)
                if (mContext != null) {
                    // The title comes from the list at this position, so pos must be within the
                    // list that getCount reported.
                    simplePagerTitleView.text = list[pos].title
                    // 未选中
                    simplePagerTitleView.normalColor = ContextCompat.getColor(mContext, R.color.black)
                    // 选中
                    simplePagerTitleView.selectedColor = ContextCompat.getColor(mContext, R.color.them_f50000)
                    simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // A tab click only tells the view the position. The view decides how
                            // to switch pages.
                            mView.tabClick(pos)
                        }

                    })

                }
                return simplePagerTitleView
            }

            override fun getCount(): Int {
                return list.size
            }

            // Without a context, no underline indicator is drawn.
            override fun getIndicator(mContext: Context?): IPagerIndicator? {
                if (mContext != null) {
                    val indicator = LinePagerIndicator(mContext)
                    indicator.setColors(ContextCompat.getColor(mContext, R.color.them_f50000))
                    // 设置为指示器模式
                    indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    indicator.lineHeight = 3f // 线条的高度
                    return indicator
                }
                return null
            }

        }
        return navigator
    }

    fun getVipTab(data: ArrayList<CatBean>) {
        if (context != null) {
            // An empty result leaves the previous list, adapter and pager untouched and makes no
            // view call.
            if (data.size > 0) {
                list = data
                val commneavigation = getVipCommnavigation(context!!)
                // Adjust mode in MagicIndicator spreads the tabs evenly across the navigator width
                // instead of letting them scroll.
                commneavigation.isAdjustMode=true
                adapter = PddPagerAdapter(fr, list, pager, type)
                mView.initPager(commneavigation, adapter)

            }
        }
    }

    private fun getVipCommnavigation(context: Context): CommonNavigator {
        val navigator = CommonNavigator(context)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(mContext: Context?, pos: Int): IPagerTitleView {
                // Each vip tab is a WPHBar titled from the list. getIndicator returns null, so
                // these tabs have no underline.
                val bar = WPHBar(context = mContext, tab = list[pos].title)
                bar.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mView.tabClick(pos)
                    }
                })
                return bar
            }

            override fun getCount(): Int {
                return list.size
            }

            override fun getIndicator(mContext: Context?): IPagerIndicator? {
                return null
            }
        }
        return navigator
    }

    /**
     * Asks the fragment at this tab position to refresh. If the pager map has no entry for pos,
     * nothing happens.
     */
    fun isRefresh(pos: Int) {
        if (pager.keys.contains(pos)) {
            pager[pos]?.refresh(true)
        }
    }

    fun getAd() {
        // With no cached ad bean, nothing runs: the ad lists stay empty, the divider is not
        // changed and no header adapter is added.
        if (CommonDataManager.adBean != null) {
            when (type) {
                "pdd" -> {
                    bannerAd = CommonDataManager.adBean!!.pddAd
                    indexAd = CommonDataManager.adBean!!.pddIndexAd
                }
                "jd" -> {
                    bannerAd = CommonDataManager.adBean!!.jdAd
                    indexAd = CommonDataManager.adBean!!.jdIndexAd
                }
                "vip" -> {
                    bannerAd = CommonDataManager.adBean!!.vipAd
                    indexAd = CommonDataManager.adBean!!.vipIndexAd
                }
            }
            // The ad lists are already assigned by this point, but a null context stops before any
            // view call.
            if (context == null) return
            val bean = IndexMdItemBean()

            // The divider is hidden only when both ad lists are empty. If either list has items,
            // it is shown.
            if (indexAd.size == 0 && bannerAd.size == 0) {
                mView.dividerVisible(View.GONE)
            } else {
                mView.dividerVisible(View.VISIBLE)
            }
            if (indexAd.size >0) {
                bean.adList = indexAd
                // Only the first index ad gets these background colours, and only when the list is
                // non-empty, so indexing at 0 cannot go out of range.
                bean.adList[0].bg_data="#ffffff"
                bean.adList[0].suAdSBg="#f1f1f1"
            }
            if (bannerAd.size>0) {
                bean.projector = bannerAd
            }
            // Type tag that IndexMd1Adapter receives along with the combined bean.
            bean.type = "indexMd2Ad"

            val adapter = IndexMd1Adapter(context!!, bean, 16, 1)
            mView.addAdapter(manager, adapter)
        }

    }
}
