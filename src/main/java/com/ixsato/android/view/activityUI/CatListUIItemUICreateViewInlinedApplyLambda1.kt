/*
 * On click, navigates through ARouter to "/meiquan/goodsSearch", passing the item's data word as
 * "keyword" and its title as "title".
 */
package com.ixsato.android.view.activityUI

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter

internal class CatListUIItemUICreateViewInlinedApplyLambda1(private val itemUi: CatListUI.ItemUI) : View.OnClickListener {
    override fun onClick(it: View) {
        ARouter.getInstance().build("/meiquan/goodsSearch").withString("keyword", itemUi.data.word).withString("title", itemUi.data.title).navigation()
    }
}
