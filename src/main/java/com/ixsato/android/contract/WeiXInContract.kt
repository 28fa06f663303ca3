/*
 * Declares a presenter with no methods of its own and a view with a single success callback.
 */
package com.ixsato.android.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface WeiXInContract {

    interface WeiXinPresenterI : Contract.Presenter
    interface WeiXinViewI : Contract.View {
        fun setSuccess()
    }
}
