/*
 * View receives an EarningsBean through bindData; the presenter interface declares nothing of its
 * own.
 */
package com.ixsato.android.contract

import com.ixsato.android.bean.EarningsBean
import com.obrivia.mvp.framelibrary.contract.Contract

interface EarnContract {

    interface EarnViewI: Contract.View {
        fun bindData(data: EarningsBean)
    }

    interface EarnPresenterI: Contract.Presenter

}
