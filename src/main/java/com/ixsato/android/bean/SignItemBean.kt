/*
 * Serializable single sign-in entry; every field defaults, so it needs no constructor arguments.
 */
package com.ixsato.android.bean

import java.io.Serializable

data class SignItemBean(
    var title: String = "",
    var status: Int = 0,
    var integral: Int = 0,//积分
    var isDay: Int = 0,//是否签到 0已签到 1未签到
) : Serializable
