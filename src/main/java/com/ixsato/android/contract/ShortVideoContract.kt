/*
 * Declares the short video presenter and view pair; here addAdapter takes a concrete
 * ShortVideoAdapter, not a DelegateAdapter.Adapter.
 */
package com.ixsato.android.contract

import com.ixsato.android.adapter.ShortVideoAdapter
import com.obrivia.mvp.framelibrary.contract.Contract

interface ShortVideoContract {

    interface IVideoPresenter:Contract.Presenter
    interface IVideoView:Contract.View{

        fun addAdapter(adapter: ShortVideoAdapter)
    }
}
