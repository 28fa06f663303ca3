/*
 * Holds earnings totals as text defaulting to "0", plus breakdowns for four periods.
 */
package com.ixsato.android.bean

/**
 * Amounts are strings, so callers must parse before doing arithmetic; each period gets its own new
 * EarningsItemBean by default.
 */
data class EarningsBean(
    var money: String = "0",//可提现金额
    var tabLastMonth: String = "0",
    var tabThisMonth: String = "0",
    var tabAll: String = "0",
    var todayEstimate: String = "0",//今日预估
    var thisMonthEstimate: String = "0",//本月预估
    var allMoney: String = "0",//总金额

    var today: EarningsItemBean = EarningsItemBean(),//今日
    var yesterday: EarningsItemBean = EarningsItemBean(),//昨日
    var thisMonth: EarningsItemBean = EarningsItemBean(),//本月
    var lastMonth: EarningsItemBean = EarningsItemBean() //上月
)
