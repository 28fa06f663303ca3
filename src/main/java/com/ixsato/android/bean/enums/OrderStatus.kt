package com.ixsato.android.bean.enums

/**
 * 订单类型，状态 -2全部 -1订单失效 0已付款 1已结算: 2 无权返利
 *
 * */
enum class OrderStatus(val status: Int) {
    /**
     * -2 lies outside the -1 to 2 range of the other codes, so it never clashes with them.
     */
    All(-2),
    FAILURE(-1),
    PAID(0),
    CLEARING(1),
    WEIQUAN(2)
}
