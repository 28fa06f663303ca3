/*
 * Declares the settings presenter and view pair, which updates the header image, bind state and
 * file size.
 */
package com.ixsato.android.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface SettingContract {
    interface SettingPresenterI:Contract.Presenter
    interface SettingViewI:Contract.View{
        fun updateHeader(imageUrl: String)

        fun updataWx(isBind: Boolean)

        fun fileSize(size: String)

        /**
         * nickName may be null, so every implementation must handle a missing name.
         */
        fun updataTb(nickName: String?)
    }
}
