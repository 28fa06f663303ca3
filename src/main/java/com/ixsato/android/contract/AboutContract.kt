package com.ixsato.android.contract

import com.ixsato.android.bean.AboutBean
import com.obrivia.mvp.framelibrary.contract.Contract

interface AboutContract {

    interface AboutViewI: Contract.View {
        fun setAboutData(adoutBean: AboutBean)
    }

    interface AboutPresenterI: Contract.Presenter

}
