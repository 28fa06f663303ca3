/*
 * Declares the chat presenter and its view. The view receives a success flag together with the
 * edited content, an OftenQuickBean of loaded data, and a login callback.
 */
package com.ixsato.android.contract

import com.obrivia.mvp.framelibrary.contract.Contract
import com.tencent.qcloud.uikit.ixsato.bean.OftenQuickBean

interface ChatContract {
    interface ChatPresenterI : Contract.Presenter
    interface ChatViewI : Contract.View {
        fun editOftenResult(success: Boolean, content: String)

        fun getDataSuccess(bean: OftenQuickBean)

        fun loginSuccess()
    }
}
