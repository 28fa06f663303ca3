package com.ixsato.android.adapter

/**
 * Each sort has a fixed int code from 0 to 5. Read it through order, not ordinal.
 */
enum class PriceOrder(val order: Int) {
  DEFAULT(0),//默认
  NEWEST(1),//新
  PRICE_UP(2),//价格升序
  PRICE_DOWN(3),//价格降序
  COUPON_UP(4),//券额 升序
  COUPON_DOWN(5)//券额 降序
}
