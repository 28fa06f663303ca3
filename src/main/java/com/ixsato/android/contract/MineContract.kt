/*
 * Declares the Mine presenter and view pair. The view gets its VirtualLayoutManager and
 * DelegateAdapter in two separate calls, initManager and setAdapter, and also receives message,
 * notice and earnings data.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.ixsato.android.bean.EarningsBean
import com.ixsato.android.bean.NoticeBean
import com.obrivia.mvp.framelibrary.contract.Contract

interface MineContract {

    interface MinePresenterI:Contract.Presenter

    interface MineViewI:Contract.View{
        fun initManager(manager: VirtualLayoutManager)

        fun setAdapter(adapter: DelegateAdapter)

        /**
         * haveNew and readNum come in one call, so a flag and a count can be updated together.
         */
        fun pushMsg(haveNew: Boolean, readNum: Int)

        fun showNotice(bean: NoticeBean)

        fun bindEarnings(data: EarningsBean)
    }
}
