/*
 * Screen that only hosts AlibcCartFragment in flContainer.
 */
package com.ixsato.android.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.android.R
import com.ixsato.android.ui.activity.base.BaseActivity
import com.ixsato.android.ui.fragment.AlibcCartFragment
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

/**
 * 首页购物车：承载 AlibcCartFragment（带返回键）
 */
@Route(path = "/youxuanvip/AlibcCartActivity")
class AlibcCartActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.frame_content_layout

    override fun getFragmentContainerId(): Int = R.id.flContainer

    override fun createPresenter(presenter: MultiPresenter) {
        // The fragment is pushed from createPresenter, since this activity binds no presenter of
        // its own.
        pushFragmentToBackStack(AlibcCartFragment::class.java, true)
    }

    /**
     * Nothing to set up; the fragment does the work.
     */
    override fun initialize() {
    }
}
