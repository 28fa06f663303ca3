package com.ixsato.android.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface SpecialContract {

    interface SpecialPresenterI : Contract.Presenter

    interface SpecialViewI : Contract.View {
        //分类加载完，是否显示tab
        fun initPage(showTab: Boolean)

        //点击了第position个tab
        fun onBarClick(position: Int)
    }
}
