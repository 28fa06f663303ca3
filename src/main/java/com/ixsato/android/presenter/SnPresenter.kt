/*
 * Builds a tabbed pager screen from category data, with an ad header above it. Construction
 * creates a vertical layout manager and, if ad data is cached in CommonDataManager, gives the view
 * an IndexMd1Adapter built from it. getTabData requests the categories for typecat. getTab then
 * stores them in list, builds a CommonNavigator whose count and titles read that list, and hands
 * the view the navigator together with an SnPagerAdapter. The pager map is passed to that adapter
 * and read by isRefresh; this class never adds entries to it.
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
import com.ixsato.android.adapter.SnPagerAdapter
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.CatBean
import com.ixsato.android.bean.IndexMdItemBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.PddContract
import com.ixsato.android.contract.SnContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.PddModel
import com.ixsato.android.ui.fragment.SnItemFragment
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * context must be non-null when the presenter is built, because init uses context!!. The later
 * null checks cover it being set to null afterwards. type defaults to "sn" and is passed only to
 * SnPagerAdapter.
 */
class SnPresenter(var context: Context?,
                  var mView: SnContract.SnViewI,
                  var fr: FragmentManager,
                  var type: String = "sn") : BasePresenter<SnContract.SnViewI>(), PddContract.PddPresenterI {
    private var list = ArrayList<CatBean>()
    /**
     * Keys are tab positions, matching the pos values used by isRefresh.
     */
    private val pager = HashMap<Int, SnItemFragment>()
    private lateinit var adapter: SnPagerAdapter
    private val model = PddModel()
    /**
     * Fixed category group requested by getTabData.
     */
    private var typecat = "suningcat"
    private var indexAd = ArrayList<AdItemBean>()
    private var bannerAd = ArrayList<AdItemBean>()
    private var manager: LinearLayoutManager

    init {
        // Created before getAd runs, because getAd hands this manager to the view.
        manager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
        // All properties above are declared before this block, so they are initialized by the time
        // getAd reads them.
        getAd()
    }

    fun getTabData() {
        model.getActivityCat(typecat)
                .compose(SimpleDataTransformer<ArrayList<CatBean>>(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<CatBean>>(this@SnPresenter, compositeDisposable) {
                    override fun onNext(data: ArrayList<CatBean>) {//网络请求成功
                        super.onNext(data)
                        getTab(data)
                    }
                })
    }

    fun getTab(data: ArrayList<CatBean>) {
        if (context != null) {
            // Replacing list is what makes the navigator adapter's getCount and getTitleView
            // reflect the new categories.
            list = data
            val commnavigation = getCommnavigation(context)
            // A new pager adapter is created on every call, sharing the same pager map.
            adapter = SnPagerAdapter(fr, list, pager, type)
            mView.initPager(commnavigation, adapter)
        }
    }

    private fun getCommnavigation(context: Context?): CommonNavigator {
        val navigator = CommonNavigator(context)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return list.size
            }

            override fun getTitleView(context: Context?, pos: Int): IPagerTitleView {
                val view = SimplePagerTitleView(context)
                if (context != null) {
                    view.text = list.get(pos).title
                    view.normalColor = ContextCompat.getColor(context, R.color.black)
                    view.selectedColor = ContextCompat.getColor(context, R.color.yellow_f5b300)
                    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                    // The click only reports the position; the view decides how to switch pages.
                    view.setOnClickListener { mView.tabClick(pos) }
                } else {
                    return view
                }
                return view
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                return if (context != null) {
                    LinePagerIndicator(context).apply {
                        setColors(ContextCompat.getColor(context, R.color.yellow_f5b300))
                        mode = LinePagerIndicator.MODE_WRAP_CONTENT
                        lineHeight = 3f
                    }
                } else {
                    null
                }
            }
        }
        return navigator
    }

    fun isRefresh(pos: Int) {
        // Only positions already in the map are refreshed. The safe call covers a null value
        // stored under a key.
        if (pager.keys.contains(pos)) {
            pager.get(pos)?.refresh(true)
        }
    }

    fun getAd(){
        // If no ads are cached, nothing is added and the divider visibility is left unchanged.
        if (CommonDataManager.adBean != null) {
            indexAd = CommonDataManager.adBean!!.snIndexAd
            bannerAd = CommonDataManager.adBean!!.snAd
            // The ad lists are stored even when context is null; only the view updates are
            // skipped.
            if (context == null) {
                return
            }
            val bean = IndexMdItemBean()

            // The divider is hidden only when both lists are empty. For example, 0 index ads and 2
            // banner ads keep it visible.
            if (indexAd.size == 0 && bannerAd.size == 0) {
                mView.dividerVisible(View.GONE)
            } else {
                mView.dividerVisible(View.VISIBLE)
            }

            if (indexAd.size > 0) {
                bean.adList = indexAd
                // bean.adList is the same list object held in CommonDataManager, so these colours
                // are written into the cached first item itself.
                bean.adList[0].bg_data = "#ffffff"
                bean.adList[0].suAdSBg = "#f1f1f1"
            }
            if (bannerAd.size > 0) {
                bean.projector = bannerAd
            }
            // The type tag is set the same way whichever of the two lists is filled.
            bean.type = "indexMd2Ad"
            val adapter = IndexMd1Adapter(context!!, bean, 16, 1)
            mView.addAdapter(manager, adapter)
        }

    }

}
