/*
 * Routed messages screen with no presenter of its own, which shows MsgFragment in flContainer once
 * it is initialized.
 */
package com.ixsato.android.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.android.R
import com.ixsato.android.ui.activity.base.BaseActivity
import com.ixsato.android.ui.fragment.MsgFragment
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

/**
 * 功能：消息页面
 */
@Route(path = "/youxuanvip/msg")
class MsgActivity: BaseActivity(){
    override fun getLayoutId(): Int = R.layout.activity_msg

    override fun getFragmentContainerId(): Int {
        return R.id.flContainer
    }

    /**
     * Left empty because the fragment does all the work.
     */
    override fun createPresenter(presenter: MultiPresenter) {

    }

    override fun initialize() {
        // The null second argument means the fragment gets no arguments.
        pushFragmentToBackStack(MsgFragment::class.java, null)
    }

}
