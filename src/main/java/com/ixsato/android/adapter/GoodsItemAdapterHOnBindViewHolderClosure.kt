/*
 * A click action that builds an AdItemBean from a goods item's remark, as data, and title, as
 * types, then passes it to AppRoute.adJump.
 */
package com.ixsato.android.adapter

import android.view.View

import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.RxView

internal class GoodsItemAdapterHOnBindViewHolderClosure(private val goodsInfoBean: GoodsInfoBean) : RxView.Action1 {

    override fun onClick(view: View) {
        val data = AdItemBean()
        data.data = goodsInfoBean.remark
        data.types = goodsInfoBean.title
        AppRoute.adJump(data)
    }
}
