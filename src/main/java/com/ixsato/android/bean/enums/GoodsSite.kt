/*
 * Goods sources coded 0 to 5, so type equals ordinal.
 */
package com.ixsato.android.bean.enums

enum class GoodsSite(val type: Int) {
    TB_GOODS(0),
    TM_GOODS(1),
    PDD_GOODS(2),
    JD_GOODS(3),
    WPH_GOODS(4),
    SN_GOODS(5)
}
