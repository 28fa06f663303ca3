/*
 * Declares a presenter with no methods of its own and a view. The view receives a ready
 * DelegateAdapter together with its SignBean, and an AdItemBean when ad data arrives.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.SignBean
import com.obrivia.mvp.framelibrary.contract.Contract

interface SignContract {

    interface ISignView : Contract.View {
        fun bindSignData(adapter: DelegateAdapter.Adapter<*>, signBean: SignBean)
        fun getAdDataSuccess(adItemBean: AdItemBean)
    }

    interface ISignPresenter : Contract.Presenter
}
