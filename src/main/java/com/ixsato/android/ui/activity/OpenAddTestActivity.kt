/*
 * Plays a reward video through OpenAddManager as soon as the screen initializes. When the result
 * arrives, it shows a reward or no-reward toast and then closes the screen.
 */
package com.ixsato.android.ui.activity

import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.android.R
import com.ixsato.android.ui.activity.base.BaseActivity
import com.ixsato.android.utils.OpenAddManager
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

/**
 * 功能：第三方广告测试页（激励视频，看完后提示是否获得奖励）
 */
@Route(path = "/youxuanvip/OpenAddActivity")
class OpenAddTestActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_open_add

    override fun createPresenter(presenter: MultiPresenter) {

    }

    override fun initialize() {
        // The callback's boolean chooses the toast text. finish runs on both outcomes, so the
        // screen never stays open after the video.
        OpenAddManager(this).showRewardVideoAd {
            Toast.makeText(this, if (it) "获得奖励" else "未获得奖励", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

}
