/*
 * Declares a growth value screen and a growth record screen, each with an empty presenter
 * interface.
 */
package com.ixsato.android.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.adapter.DrawableTopAdapter
import com.ixsato.android.bean.UserInfoBean
import com.obrivia.mvp.framelibrary.contract.Contract

interface GrowthValueContract {

    interface GrowthValueViewI: Contract.View {
        fun addAdapter(adapter: DrawableTopAdapter)
        /**
         * Current and total progress come as separate ints; for example, 30 and 120 mean a quarter
         * of the way.
         */
        fun getGrowValue(currentProgress: Int, totalProgress: Int, imgUrl: String)
        fun ppteam(userInfoBean: UserInfoBean)
    }

    interface GrowthValuePresenterI: Contract.Presenter

    /**
     * The record view is filled with generic DelegateAdapter adapters rather than a
     * DrawableTopAdapter.
     */
    interface GrowthRecordViewI: Contract.View {
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
    }

    interface GrowRecordPresenterI: Contract.Presenter
}
