/*
 * Goods detail view takes a GoodsInfoBean, a CommonNavigatorAdapter for tab titles, and
 * DelegateAdapter adapters that it can later remove through deteleAdapter.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.bean.GoodsInfoBean
import com.obrivia.mvp.framelibrary.contract.Contract
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter

interface GoodsDetailContract {

    interface ViewI: Contract.View {
        fun setGoodsInfoBean(bean: GoodsInfoBean)
        fun initTabTitle(adapter: CommonNavigatorAdapter)
        fun onBarClick(index: Int)
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
        fun deteleAdapter(adapter: DelegateAdapter.Adapter<*>)
        /**
         * Unlike the GoodStuff detail callback, this one carries the resulting favorite state as a
         * boolean.
         */
        fun setFavSuccess(isFav: Boolean)
    }

    interface GoodsDetailPresenterI: Contract.Presenter

}
