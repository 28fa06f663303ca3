/*
 * Click action that turns a goods item into an ad route. The remark becomes the AdItemBean data
 * and the title becomes its types, then AppRoute.adJump navigates.
 */
package com.ixsato.android.adapter

import android.view.View

import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.RxView

internal class GoodItemAdapterOnBindViewHolderClosure(private val goodsInfoBean: GoodsInfoBean) : RxView.Action1 {

    override fun onClick(v: View) {
        val bean = AdItemBean()
        bean.data = goodsInfoBean.remark
        bean.types = goodsInfoBean.title
        AppRoute.adJump(bean)
    }
}
