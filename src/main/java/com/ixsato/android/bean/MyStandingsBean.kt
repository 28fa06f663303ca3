/*
 * Summary figures kept as Strings, so amounts stay unparsed and default to empty text.
 */
package com.ixsato.android.bean

data class MyStandingsBean(
        var money: String = "",
        var income_money: String = "",
        var num: String = "",
        var success_num: String = ""
)
