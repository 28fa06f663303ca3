/*
 * Declares two views and no presenters. The challenge view takes an EarlyChallengeImageAdapter and
 * an ErcIndexInfoBean and can move on to payment. The payment view takes an EcPaymentAdapter and
 * can either close itself or open a success page.
 */
package com.ixsato.android.contract

import com.ixsato.android.adapter.EarlyChallengeImageAdapter
import com.ixsato.android.adapter.EcPaymentAdapter
import com.ixsato.android.bean.ErcIndexInfoBean
import com.obrivia.mvp.framelibrary.contract.Contract

interface EarlyRisingContract {

    interface EarlyRisingViewI: Contract.View {
        fun addAdapter(adapter: EarlyChallengeImageAdapter)
        fun setInfoBean(data: ErcIndexInfoBean)
        fun jumpPayPage()
    }

    interface ErcPaymentViewI: Contract.View {
        fun addAdapter(adapter: EcPaymentAdapter)
        fun finishPage()
        fun jumpSuccessPage()
    }

}
