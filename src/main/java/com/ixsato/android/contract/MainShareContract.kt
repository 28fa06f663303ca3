/*
 * Groups four presenter and view pairs for the main share screens: top level, Se, item and
 * FunShare. Every presenter extends Contract.Presenter and every view extends Contract.View. The
 * top level and Se views both take a CommonNavigator with their own pager adapter in initPager,
 * and take the chosen tab in tableClick.
 */
package com.ixsato.android.contract

import android.webkit.ValueCallback
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.adapter.MainSharePagerAdapter
import com.ixsato.android.adapter.MainShareSePagerAdapter
import com.obrivia.mvp.framelibrary.contract.Contract
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

interface MainShareContract {

    interface FunSharePresenterI:Contract.Presenter

    interface FunShareViewI:Contract.View

    interface MainShareItemPresenterI:Contract.Presenter{
        fun onTabListItemClickListener(data: String, pos:Int)
    }

    interface MainShareItemViewI:Contract.View{
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)

        fun finishLoad(isRefresh: Boolean)
    }

    interface MainShareSePresenterI:Contract.Presenter

    interface MainShareSeViewI:Contract.View{
        fun initPager(commonAdapter: CommonNavigator, adapter: MainShareSePagerAdapter)

        fun tableClick(position: Int)

        /**
         * Matches the shape of WebView.evaluateJavascript, so a view can pass both arguments on;
         * with a null callback no result is returned.
         */
        fun evaluateJavascript(script:String, resultCallback: ValueCallback<String>?)
    }

    interface MainSharePresenterI:Contract.Presenter

    interface MainShareViewI:Contract.View{
        fun loadFinish()

        fun initPager(commonAdapter: CommonNavigator, adapter: MainSharePagerAdapter)

        fun tableClick(position: Int)
    }
}
