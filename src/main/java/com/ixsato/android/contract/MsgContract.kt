/*
 * Declares three presenter and view pairs: the message list, its settings and a notify list. The
 * list and settings views each take a LinearLayoutManager with their own adapter, while the notify
 * view takes only a DelegateAdapter.Adapter.
 */
package com.ixsato.android.contract

import android.support.v7.widget.LinearLayoutManager
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.adapter.MsgAdapter
import com.ixsato.android.adapter.MsgSettingAdapter
import com.obrivia.mvp.framelibrary.contract.Contract

interface MsgContract {

    interface MsgSettingPresenterI:Contract.Presenter{
        fun updateState(type: String, state: Int)
    }

    interface MsgSettingViewI:Contract.View{
        fun addAdapter(manager:LinearLayoutManager,adadpter: MsgSettingAdapter)

        /**
         * The open state comes in as a String here, but as an Int in MsgViewI.isOpenNotify.
         */
        fun isopen(open:String)
    }

    interface MsgPresenterI:Contract.Presenter{
        fun setRead(type: String)

        /**
         * Has the same signature as MsgViewI.jumpSystemNotify, so type and title can be passed
         * straight across.
         */
        fun jumpSystemNotify(type: String, title: String)
    }

    interface MsgViewI:Contract.View{
        fun addAdapter(manager:LinearLayoutManager,adapter: MsgAdapter)

        fun hasNewMessage()

        fun jumpSystemNotify(type: String, title: String)

        fun isOpenNotify(isOpen: Int)
    }

    interface MsgNotifyPresenterI:Contract.Presenter

    interface MsgNotifyViewI:Contract.View{
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
    }
}
