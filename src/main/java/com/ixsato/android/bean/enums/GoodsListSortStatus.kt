/*
 * Sort options for a goods list, coded 0 to 11, matching each constant's ordinal.
 */
package com.ixsato.android.bean.enums

/**
 * From PRICE on, each criterion pairs an even _UP code with the next odd _DOWN code, e.g. 2 and 3.
 */
enum class GoodsListSortStatus(val order: Int) {
    DEFAULT(0),

    LATEST(1),

    // 价格
    PRICE_UP(2),
    PRICE_DOWN(3),

    // 销量
    XIAOLIANG_UP(4),
    XIAOLIANG_DOWN(5),

    // 佣金
    YONGJIN_UP(6),
    YONGJIN_DOWN(7),

    // 优惠券面值
    YHQ_UP(8),
    YHQ_DOWN(9),

    // 预估收益
    YUGU_UP(10),
    YUGU_DOWN(11)

}
