/*
 * Order-list screen with no route annotation, which loads a generic frame layout and pushes
 * MyOrderFragment without arguments into its flContainer.
 */
package com.ixsato.android.ui.activity

import com.ixsato.android.R
import com.ixsato.android.ui.activity.base.BaseActivity
import com.ixsato.android.ui.fragment.MyOrderFragment
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

/**
 * 功能：我的订单页面
 */
class MyOrderActivity:BaseActivity(){
    override fun getLayoutId(): Int {
        return R.layout.frame_content_layout
    }

    /**
     * Must name a container inside frame_content_layout.
     */
    override fun getFragmentContainerId(): Int {
        return R.id.flContainer
    }

    override fun createPresenter(presenter: MultiPresenter) {

    }

    override fun initialize() {
        pushFragmentToBackStack(MyOrderFragment::class.java, null)
    }
}
