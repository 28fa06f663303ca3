/*
 * Product holder whose fields, prices and commission included, arrive as strings and default to
 * empty.
 */
package com.ixsato.android.model

/** 旧版数据 (http/ServerApi, lib/ServerApi): 拼多多/京东商品 */
class CollageDataModel {
    var id = ""
    var site = ""
    var title = ""
    var pic = ""
    var agent_money = ""
    var gain_integral = ""
    var endprice = ""
    var promotion_price = ""
    var coupon_money = ""
}
