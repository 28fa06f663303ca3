/*
 * Binds a BalanceContract view and a nullable context to BasePresenter, and declares no members
 * beyond these constructor properties.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.ixsato.android.contract.BalanceContract
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class BalancePresenter(
    private val mView: BalanceContract.BalanceViewI,
    private val context: Context?
) : BasePresenter<BalanceContract.BalanceViewI>(), BalanceContract.BalancePresenterI {


}
