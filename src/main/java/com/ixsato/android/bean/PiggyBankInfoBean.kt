/*
 * Describes one PiggyBankInfoBean entry, where role 1 marks a direct fan and 0 any other.
 */
package com.ixsato.android.bean

data class PiggyBankInfoBean(
        var nickname: String = "",
        var headimg: String = "",
        var active: Int = 0,
        //0:非直接粉丝 1:直接粉丝
        var role: Int = 0
)
