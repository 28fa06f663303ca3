/*
 * Declares the order presenter and view pair. Besides the CommonNavigator and OrderPagerAdapter
 * passed to initPage, the view takes a title, hint text, a size limit and a site type. It also
 * gets calls for tab clicks, finishing the top title and closing the title dialog state.
 */
package com.ixsato.android.contract

import com.ixsato.android.adapter.OrderPagerAdapter
import com.obrivia.mvp.framelibrary.contract.Contract
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

interface OrderContract {

    interface OrderPresenterI:Contract.Presenter
    interface OrderViewI:Contract.View{
        fun initPage(commonNavigator: CommonNavigator,adapter: OrderPagerAdapter)

        fun setTitle(title: String)

        fun setHintText(hintString:String)

        fun limitSize(size:Int)

        fun setSiteType(siteType:Int)

        fun tableClick(pos: Int)

        fun topTitleFinish()

        fun closeOrderTitleDialogState()
    }
}
