/*
 * Declares a presenter with no methods of its own and a view that receives a LinearLayoutManager
 * and a SuperVipAdapter for its list.
 */
package com.ixsato.android.contract

import android.support.v7.widget.LinearLayoutManager
import com.ixsato.android.adapter.SuperVipAdapter
import com.obrivia.mvp.framelibrary.contract.Contract

interface SuperVipContract {

    interface SuperVipViewI : Contract.View {
        fun addAdapter(manager: LinearLayoutManager, adapter: SuperVipAdapter)
    }

    interface SuperVipPresenterI : Contract.Presenter
}
