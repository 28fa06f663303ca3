/*
 * Declares a cart view that takes a DelegateAdapter adapter through setAdapter and two string
 * values through requestDataSuccess; its presenter adds nothing to Contract.Presenter.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.obrivia.mvp.framelibrary.contract.Contract

interface AlibcCartContract {

    interface IAlibcCartView: Contract.View {
        fun setAdapter(adapter: DelegateAdapter.Adapter<*>)
        fun requestDataSuccess(coupon_num: String, province_money: String)
    }

    interface IAlibcCartPresenter: Contract.Presenter
}
