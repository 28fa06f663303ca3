package com.ixsato.android.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface UpdatePhoneContract {

    interface UpdatePhoneViewI : Contract.View {
        fun timeOnTick(millisUntilFinished: Long)

        fun timeOnFinish()

        fun verifySuccess()

        fun commitSuccess()
    }

    interface UpdatePhonePresenterI : Contract.Presenter
}
