/*
 * Onboarding screen: its start button clears CommonDataManager.firstOpenApp, routes to the main
 * screen and closes itself.
 */
package com.ixsato.android.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.ui.activity.base.BaseActivity
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import kotlinx.android.synthetic.main.activity_guidance.*

/**
 * 首次打开的引导页，离开时清除首次打开标记
 */
@Route(path = "/youxuanvip/guidance")
class GuidanceActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        // Sets a white background before the layout is returned.
        setBackgroundDrawableResource(R.color.white, true)
        return R.layout.activity_guidance
    }

    override fun initialize() {
        showClipboard(false)
    }

    override fun createPresenter(presenter: MultiPresenter) {
    }

    override fun setEvent() {
        super.setEvent()
        tvStart.setOnClickListener {
            // Set before navigating, so the value is already false when the main screen starts.
            CommonDataManager.firstOpenApp = false
            ARouter.getInstance().build("/youxuanvip/main").navigation()
            // Finishing removes the guide from the back stack, so back from the main screen
            // doesn't return here.
            finish()
        }
    }
}
