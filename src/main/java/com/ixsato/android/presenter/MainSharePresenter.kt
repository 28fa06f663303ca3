/*
 * Builds the share screen's tab strip and pager from share tabs loaded through MainShareModel.
 * getTabDataList fetches the tabs once and caches them in tabList. It then hands the view a
 * CommonNavigator and a MainSharePagerAdapter built from that list, and later calls rebuild both
 * from the cache. The navigator's adapter reads tabList live, so its count and titles follow
 * whatever list the field holds. A tap on a title goes back to the view as tableClick with that
 * tab's position.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.support.v4.app.FragmentManager
import android.view.View
import com.ixsato.android.adapter.MainSharePagerAdapter
import com.ixsato.android.bean.ShareTabBean
import com.ixsato.android.contract.MainShareContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MainShareModel
import com.ixsato.android.ui.customview.ShareBar
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 分享
 */
class MainSharePresenter(mView: MainShareContract.MainShareViewI, context: Context?, fr: FragmentManager) : BasePresenter<MainShareContract.MainShareViewI>(), MainShareContract.MainSharePresenterI {
    internal var mView: MainShareContract.MainShareViewI = mView
    private var context: Context? = null
    private var fr: FragmentManager
    private val model: MainShareModel


    /**
     * Cache of loaded tabs, where an empty list means not loaded. A response with no tabs leaves
     * it empty, so the next call requests again.
     */
    internal var tabList: ArrayList<ShareTabBean> = ArrayList()

    init {
        this.model = MainShareModel()
        this.context = context
        this.fr = fr
    }

    /**
     * 获取分享二级导航数据
     */
    fun getTabDataList() {
        // With no context no navigator can be built, so the call ends without initPager or
        // loadFinish.
        if (context == null) return
        if (tabList.size == 0) {
            // The request is bound to the presenter's lifecycle, and SimpleObserver tracks its
            // disposable in compositeDisposable.
            model.getTabs().compose(SimpleDataTransformer(bindToLifecycle()))
                    .subscribe(object : SimpleObserver<ArrayList<ShareTabBean>>(this@MainSharePresenter, compositeDisposable) {
                        override fun onNext(data: ArrayList<ShareTabBean>) {
                            super.onNext(data)
                            // Stored before the navigator is built, because its getCount and
                            // getTitleView read this field.
                            tabList = data
                            val commonNavigator = getCommonNavigator(context)
                            val adapter = MainSharePagerAdapter(fr, tabList)
                            mView.initPager(commonNavigator, adapter)
                            mView.loadFinish()
                        }
                    })
        } else {
            // Cached path: three loaded tabs give a navigator with three titles and a new adapter
            // over the same list, with no request.
            val commonNavigator = getCommonNavigator(context)
            val adapter = MainSharePagerAdapter(fr, tabList)
            mView.initPager(commonNavigator, adapter)
            mView.loadFinish()
        }

    }

    /**
     * 设置导航数据适配器
     */
    private fun getCommonNavigator(context: Context?): CommonNavigator {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabList.size
            }

            override fun getTitleView(context: Context?, pos: Int): IPagerTitleView {
                val bar = ShareBar(context, tabList[pos].title)
                // pos is captured for each title, so a tap on the third title calls tableClick(2).
                bar.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        mView.tableClick(pos)
                    }
                })
                return bar
            }

            // Returning null leaves the strip with no indicator under the selected title.
            override fun getIndicator(context: Context?): IPagerIndicator? {
                return null
            }
        }
        return commonNavigator
    }
}
