/*
 * Declares the view callbacks for a countdown tick with the milliseconds left, the end of the
 * countdown, a verification success and a commit success.
 */
package com.ixsato.android.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface UpdatePhoneContract {

    interface UpdatePhonePresenterI : Contract.Presenter
    interface UpdatePhoneViewI : Contract.View {
        fun timeOnTick(millisUntilFinished: Long)

        fun timeOnFinish()

        fun verifySuccess()

        fun commitSuccess()
    }
}
