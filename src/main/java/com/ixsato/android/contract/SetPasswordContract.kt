/*
 * Declares the set password presenter and view pair; the view shows a toast string or is told of
 * success.
 */
package com.ixsato.android.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface SetPasswordContract {

    interface SetPasswordPresenterI:Contract.Presenter
    interface SetPasswordViewI:Contract.View{
        fun showToast(str: String)

        fun success()
    }
}
