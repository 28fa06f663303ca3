/*
 * Flash-sale product holder; counts and prices are strings that default to empty, not numbers.
 */
package com.ixsato.android.model

/** 旧版数据 (http/ServerApi, lib/ServerApi): 闪购商品 */
class FlashSaleModel {
    var id = ""
    var pic = ""
    var title = ""
    var state = ""
    var coupon_total = ""
    var coupon_give = ""
    var endprice = ""
    var promotion_price = ""
    var coupon_money = ""
}
