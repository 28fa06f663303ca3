/*
 * Holds piggy bank state plus the PiggyBankInfoBean entries in list; every field has a default, so
 * a no-argument instance can be built.
 */
package com.ixsato.android.bean

/**
 * Money amounts are kept as strings defaulting to "0", not as numbers.
 */
data class PiggyBankBean(
        var new: Int = 0,
        var active_on: Int = 0,
        var active_off: Int = 0,
        var money: String = "0",
        var user_money: String = "0",
        var take_time: Long = 0L,
        var take_active: Int = 0,
        var go_list: String = "",
        var active: Int = 0,
        var list: ArrayList<PiggyBankInfoBean> = arrayListOf()
)
