/*
 * View shows clipboard text, confirms a bind and receives the invited user's info.
 */
package com.ixsato.android.contract

import com.ixsato.android.bean.UserInfoBean
import com.obrivia.mvp.framelibrary.contract.Contract

interface InvitePhoneContract {

    interface InvitePhoneViewI: Contract.View {
        fun showClipboardString(clipboardString: String)
        fun bindSuccess()
        /**
         * The bean is nullable, so implementations must handle a null result.
         */
        fun inviteUserInfoResult(userInfoBean: UserInfoBean?)
    }

    interface InvitePhonePresenterI: Contract.Presenter
}
