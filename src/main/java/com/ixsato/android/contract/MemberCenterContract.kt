/*
 * Declares the member center presenter and view pair. The view gets a LinearLayoutManager with a
 * MemberCenterAdapter in initManager, GrowthBean data in setData and a UserInfoBean in ppteam.
 */
package com.ixsato.android.contract

import android.support.v7.widget.LinearLayoutManager
import com.ixsato.android.adapter.MemberCenterAdapter
import com.ixsato.android.bean.GrowthBean
import com.ixsato.android.bean.UserInfoBean
import com.obrivia.mvp.framelibrary.contract.Contract

interface MemberCenterContract {

    interface MemberCenterPresenterI:Contract.Presenter

    interface MemberCenterViewI:Contract.View{
        fun setData(data: GrowthBean)

        fun ppteam(userInfoBean: UserInfoBean)

        fun initManager(manager:LinearLayoutManager, adapter: MemberCenterAdapter)
    }
}
