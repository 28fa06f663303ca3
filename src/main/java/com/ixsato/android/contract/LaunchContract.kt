/*
 * Launch view learns through one boolean callback whether an ad succeeded; the presenter is empty.
 */
package com.ixsato.android.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface LaunchContract {

    interface LaunchViewI: Contract.View {
        fun adResult(success: Boolean)
    }

    interface LaunchPresenterI: Contract.Presenter
}
