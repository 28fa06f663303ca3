/*
 * View has one argument-free callback for a successful favorite; the presenter adds no methods.
 */
package com.ixsato.android.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface GoodStuffDetailContract {

    interface GoodStuffDetailViewI: Contract.View {
        fun setFavSuccess()
    }

    interface GoodStuffDetailPresenterI: Contract.Presenter
}
