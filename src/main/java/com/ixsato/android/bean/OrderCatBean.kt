/*
 * Pairs a site type and a user type classification with an order message, all defaulting to empty.
 */
package com.ixsato.android.bean

data class OrderCatBean(
    var siteType: OrderClassifyBean = OrderClassifyBean(),
    var userType: OrderClassifyBean = OrderClassifyBean(),
    var orderMsg: String = ""
)
