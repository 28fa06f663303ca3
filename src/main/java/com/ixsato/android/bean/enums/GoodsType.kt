/*
 * Goods platforms coded 1 to 5, so type is ordinal plus one.
 */
package com.ixsato.android.bean.enums

enum class GoodsType(val type:Int) {
    TB(1),
    PDD(2),
    JD(3),
    WPH(4),
    SN(5)
}
