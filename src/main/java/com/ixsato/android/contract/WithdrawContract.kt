/*
 * Declares two withdrawal views that share commitSuccess. CWithdrawalViewI also receives a
 * WithdrawalAdapter, the amount as a String, and a flag for the customer hint.
 */
package com.ixsato.android.contract

import com.ixsato.android.adapter.WithdrawalAdapter
import com.obrivia.mvp.framelibrary.contract.Contract

interface WithdrawContract {

    interface CWithdrawalViewI : Contract.View {
        fun getAdapter(adapter: WithdrawalAdapter)

        fun setWithdrawalMoney(money: String)

        fun hintCustomer(isHint: Boolean)

        fun commitSuccess()
    }

    interface WithdrawViewI : Contract.View {
        fun commitSuccess()
    }

    interface WithdrawPresenterI : Contract.Presenter
}
