/*
 * Pairs one brand's details with a PageBean of GoodsInfoBean items.
 */
package com.ixsato.android.bean

import com.obrivia.mvp.framelibrary.bean.PageBean

data class BrandPageBean(
        var brand:BrandDetailBean
): PageBean<GoodsInfoBean>() {
}
