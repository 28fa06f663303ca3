/*
 * Declares only a view, whose sole callback reports authorization success.
 */
package com.ixsato.android.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface GoAlibcContract {

    interface GoAlibcViewI: Contract.View {
        fun getAuthorizeSuccess()
    }
}
