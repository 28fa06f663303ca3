/*
 * Declares the nickname presenter and view pair; the view's only call is setNickNameSuccess.
 */
package com.ixsato.android.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface NickNameContract {

    interface NickNamePresenterI:Contract.Presenter
    interface NickNameViewI:Contract.View{
        fun setNickNameSuccess()
    }
}
