/*
 * Handles clicks on a goods row: the row itself opens the goods page only when state is 0, and the
 * similar-items area opens goods search with the title as keyword; other ids are ignored.
 */
package com.ixsato.android.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.model.GoodsInfoModel
import com.ixsato.android.lib.AppRoute
import com.ixsato.android.utils.RxView

internal class MyAboutGoodAdapterOnBindViewHolderClosure (private val goodsInfo: GoodsInfoModel) : RxView.Action1 {
    override fun onClick(view: View) {
        when (view.id) {
            R.id.good_ll -> {
                if (goodsInfo.state == 0){
                    AppRoute.goodJump(goodsInfo)
                }

            }
            R.id.good_similar_rl -> {
                ARouter.getInstance().build("/meiquan/goodsSearch").withString("keyword",goodsInfo.title).navigation()
            }
        }
    }
}
