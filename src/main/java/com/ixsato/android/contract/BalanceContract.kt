/*
 * Marker view and presenter interfaces that declare nothing beyond the base Contract types.
 */
package com.ixsato.android.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface BalanceContract {

    interface BalanceViewI: Contract.View

    interface BalancePresenterI: Contract.Presenter
}
