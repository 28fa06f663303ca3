/*
 * Declares views for the gold record, Brower reward and my gold screens, with presenters for the
 * last two. Each of these views gets its content as a DelegateAdapter.Adapter through addAdapter.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.bean.GoldScoreTopBean
import com.obrivia.mvp.framelibrary.contract.Contract

interface MyGoldContract {

    interface GoldRecordViewI:Contract.View{

        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)

    }

    interface BrowerRewardPresenterI:Contract.Presenter{
        /**
         * Unlike most presenters here, this one declares initView and getBrower as calls of its
         * own.
         */
        fun initView()

        fun getBrower()
    }

    interface BrowerRewardViewI:Contract.View{
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
    }

    interface MyGoldPresenterI:Contract.Presenter

    interface MyGoldViewI:Contract.View{
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)

        fun showGoldDialog(topData: GoldScoreTopBean)
    }
}
