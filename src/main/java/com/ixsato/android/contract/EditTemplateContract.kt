/*
 * View takes a description and an explanation as two separate strings; the presenter adds no
 * methods.
 */
package com.ixsato.android.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface EditTemplateContract {

    interface EditTemplateViewI: Contract.View {
        fun setDesc(desc: String)
        fun setExplain(explain: String)
    }

    interface EditTemplatePresenterI: Contract.Presenter
}
