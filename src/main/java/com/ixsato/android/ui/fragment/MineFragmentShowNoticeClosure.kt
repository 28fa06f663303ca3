/*
 * Click action for a notice item. It navigates through ARouter to the web activity route, passing
 * the notice title as mTitle and its url as url.
 */
package com.ixsato.android.ui.fragment

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.bean.NoticeBean
import com.ixsato.android.utils.RxView

//公告轮播图
class MineFragmentShowNoticeClosure(private val bean: NoticeBean) : RxView.Action1 {

    override fun onClick(v: View) {
        ARouter.getInstance().build("/youxuanvip/webActivity").withString("mTitle", bean.title).withString("url", bean.url).navigation()
    }
}
