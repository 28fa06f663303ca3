/*
 * Declares the share presenter and view pair. The view binds a ShareBean, takes a count through
 * choiceNumer, and gets a VirtualLayoutManager with a SharedPicAdapter in addAdapter.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.VirtualLayoutManager
import com.ixsato.android.adapter.SharedPicAdapter
import com.ixsato.android.bean.ShareBean
import com.obrivia.mvp.framelibrary.contract.Contract

interface ShareContract {

    interface SharePresenterI:Contract.Presenter

    interface ShareViewI:Contract.View{
        fun bindData(data: ShareBean)

        fun choiceNumer(num: Int)

        fun addAdapter(manager: VirtualLayoutManager,adapter: SharedPicAdapter)
    }
}
