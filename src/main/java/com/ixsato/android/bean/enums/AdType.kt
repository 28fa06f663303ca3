/*
 * Ad sources, each with a text label; type is var, so reassigning it changes every use.
 */
package com.ixsato.android.bean.enums

enum class AdType(var type: String) {
  CSJ("穿山甲"),
  TENCENT("腾讯"),
  RANDOM("随机"),
  LK("链咖")
}
