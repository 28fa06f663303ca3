/*
 * Shows a full-page ad screen: the layout supplies the flContainer frame, and initialize pushes
 * one AdFragment onto the BaseActivity fragment stack with no data. Because that is the only
 * back-stack entry, the back key finishes the activity unless the fragment consumes it first.
 */
package com.ixsato.android.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.android.R
import com.ixsato.android.ui.activity.base.BaseActivity
import com.ixsato.android.ui.fragment.AdFragment
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

/**
 * 功能：第三方广告页（整页信息流广告，需要登录）
 */
@Route(path = "/youxuanvip/openAddActivity", extras = 1)
class OpenAddActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_open_add

    /**
     * Points pushFragmentToBackStack at flContainer instead of the default android.R.id.content.
     */
    override fun getFragmentContainerId(): Int {
        return R.id.flContainer
    }

    override fun createPresenter(presenter: MultiPresenter) {

    }

    override fun initialize() {
        pushFragmentToBackStack(AdFragment::class.java, null)
    }

}
