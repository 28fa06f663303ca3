package com.ixsato.android.model

/** 旧版数据 (http/ServerApi.getGoodDetailImg): 商品详情的图片 */
class GoodDetailImage {
    var images: List<String> = emptyList()
}
