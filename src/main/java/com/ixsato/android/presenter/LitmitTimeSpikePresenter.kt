/*
 * Builds the tab strip and pager for the flash-sale screen. Construction starts the tab request at
 * once. The result replaces tabList, the view gets the tab count, and a fresh navigator plus the
 * pager adapter go to initPager. The navigator adapter reads tabList on every call, and each title
 * view sends its index back to the view on click. The pager adapter is created only once and keeps
 * the pager map of fragments.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.support.v4.app.FragmentManager

import com.ixsato.android.adapter.LTSPagerAdapter
import com.ixsato.android.bean.FlashSaleBean
import com.ixsato.android.contract.LitmitTimeSpikeContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.LTSModel
import com.ixsato.android.ui.customview.LitmitTimeSpikeBar
import com.ixsato.android.ui.fragment.LTSItemFragment
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import java.util.ArrayList
import java.util.HashMap

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class LitmitTimeSpikePresenter(var context: Context,var mView :LitmitTimeSpikeContract.LTSViewI, var fr: FragmentManager) : BasePresenter<LitmitTimeSpikeContract.LTSViewI>(),
        LitmitTimeSpikeContract.LTSPresenterI{

    private var adapter:LTSPagerAdapter?=null
    private var tabList= ArrayList<FlashSaleBean>()
    private var pager= HashMap<Int,LTSItemFragment>()

    private var model= LTSModel()

    /**
     * Runs during construction, so the view passed in must already be able to take loadFinishData
     * and initPager calls.
     */
    init {
        getTabData()
    }

    fun getTabData(){
        model.flashsale(0).compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object :SimpleObserver<ArrayList<FlashSaleBean>>(this){
                    override fun onNext(data: ArrayList<FlashSaleBean>) {
                        super.onNext(data)
                        setData(data)
                    }
                })
    }

    fun setData(data: ArrayList<FlashSaleBean>){
        // Called even when the list is empty, so the view leaves its loading state. With no tabs,
        // nothing else changes.
        mView.loadFinishData(true)
        if(data.size>0){
            tabList=data
            mView.litmitSize(tabList.size)
            val commonNavigator=getCommonNavigator()
            commonNavigator.isAdjustMode=true
            // Later calls reuse the first adapter and its fragment map instead of building new
            // ones.
            if(adapter==null) {
                adapter = LTSPagerAdapter(fr, tabList, pager)
            }
            mView.initPager(commonNavigator,adapter!!,tabList)
        }
    }

    private fun getCommonNavigator(): CommonNavigator{
        val commonNavigator= CommonNavigator(context)
        // Adjust mode spreads the titles across the full width instead of letting them scroll.
        commonNavigator.isAdjustMode=true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {

                // Builds one custom bar per slot from the FlashSaleBean at that index. Its click
                // reports the same index through tableClick.
                val ltsBar= LitmitTimeSpikeBar(context,tabList[index])
                RxView.setOnClickListeners(RxView.Action1 {
                    mView.tableClick(index)
                },ltsBar)

                return ltsBar
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                // Returning null means no indicator is drawn under the titles; the bars alone mark
                // the tabs.
                return null
            }

        }

        return commonNavigator
    }
}
