/*
 * One category, VIP, whose type string is a fixed val.
 */
package com.ixsato.android.bean.enums

enum class CollegeType(val type: String) {
  VIP("super vip")
}
