/*
 * Carries only money, user_money and take_time, each mutable and defaulted.
 */
package com.ixsato.android.bean

data class PiggyBankMoneyBean(
        var money: String = "",
        var user_money: String = "",
        var take_time: Long = 0L
)
