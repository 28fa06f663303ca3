/*
 * Login view shows countdown text with a clickable flag, learns whether an auth code request
 * succeeded, and registers push.
 */
package com.ixsato.android.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface LoginContract {

    interface LoginViewI: Contract.View {
        fun countDownStarted(showText: String, isClickable: Boolean)
        fun getAuthCodeResult(isSuccess: Boolean)
        fun registerPush()
    }

    interface LoginPresenterI: Contract.Presenter
}
