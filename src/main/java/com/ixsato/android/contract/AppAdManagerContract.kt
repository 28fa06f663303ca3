/*
 * Gives the view one argument-free callback, verifyAlibc; the presenter interface adds no methods.
 */
package com.ixsato.android.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface AppAdManagerContract {

    interface IAppAdManagerView: Contract.View {
        fun verifyAlibc()
    }

    interface IAppAdManagerPresenter: Contract.Presenter
}
