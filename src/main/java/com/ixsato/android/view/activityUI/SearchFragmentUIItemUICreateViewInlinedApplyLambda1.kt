/*
 * Click listener that opens the goods search route through ARouter. It reads itemUi.data when
 * clicked and passes its word as "keyword" and its title as "title".
 */
package com.ixsato.android.view.activityUI

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

class SearchFragmentUIItemUICreateViewInlinedApplyLambda1(private val itemUi: SearchFragmentUI.ItemUI) : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/meiquan/goodsSearch")
                .withString("keyword", itemUi.data.word)
                .withString("title", itemUi.data.title)
                .navigation()
    }
}
