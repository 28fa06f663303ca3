/*
 * Declares a vlayout section for GoodsInfoBean items, with a light grey background and 16 of
 * padding on top, left and right. Rows inflate adapter_fun_share.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.graphics.Color

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.GoodsInfoBean

class FunShareAdapter(context: Context) : BaseDelegateAdapter<GoodsInfoBean>(context) {
    override fun onCreateLayoutHelper(): LayoutHelper {
        val linearLayoutHelper = LinearLayoutHelper()
        linearLayoutHelper.setBgColor(Color.parseColor("#f1f1f1"))
        // These paddings belong to the section the helper lays out. Bottom padding is not set.
        linearLayoutHelper.setPaddingTop(16)
        linearLayoutHelper.setPaddingLeft(16)
        linearLayoutHelper.setPaddingRight(16)
        return linearLayoutHelper
    }

    override fun getLayoutId(): Int {
        return R.layout.adapter_fun_share
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }
}
