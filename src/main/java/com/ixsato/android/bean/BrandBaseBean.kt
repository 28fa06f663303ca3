/*
 * Serializable class pairing one BrandBean with a list of GoodsInfoBean.
 */
package com.ixsato.android.bean

import java.io.Serializable

class BrandBaseBean(
        var brand: BrandBean = BrandBean(),
        var list: ArrayList<GoodsInfoBean> = arrayListOf()
) : Serializable
