/*
 * Gold exchange view gets a GoldExchangeAdapter, a GoldBean, the current integral as text, and
 * whether the gold is adequate.
 */
package com.ixsato.android.contract

import com.ixsato.android.adapter.GoldExchangeAdapter
import com.ixsato.android.bean.GoldBean
import com.obrivia.mvp.framelibrary.contract.Contract

interface GoldExchangeContract {

    interface GoldExchangeViewI: Contract.View {
        fun getAdapter(adapter: GoldExchangeAdapter)
        /**
         * Omitting integral passes an empty string.
         */
        fun setCurrentIntegral(integral: String = "")
        fun setBean(bean: GoldBean)
        fun setJudgeGold(isAdequate: Boolean)
    }

    interface GoldExchangePresenterI: Contract.Presenter
}
