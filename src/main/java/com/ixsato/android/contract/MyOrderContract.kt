/*
 * Declares the view interfaces for the my-order pager and its item pages, plus a presenter for the
 * pager. The pager view gets a CommonNavigator and a MyOrderPagerAdapter in initPage. Each item
 * view takes an adapter and receives an OrderBean in goDetail.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.adapter.MyOrderPagerAdapter
import com.ixsato.android.bean.OrderBean
import com.obrivia.mvp.framelibrary.contract.Contract
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

interface MyOrderContract {

    interface IMyOrderPresenter:Contract.Presenter

    interface IMyOrderView:Contract.View{
        fun tableClick(pos: Int)

        fun initPage(commonNavigator: CommonNavigator,adapter: MyOrderPagerAdapter)
    }

    interface IMyOrderItemView:Contract.View{
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)

        fun goDetail(orderBean: OrderBean)
    }
}
