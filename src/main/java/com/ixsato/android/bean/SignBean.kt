/*
 * Serializable sign-in summary with mutable, defaulted fields, so it can be built with no
 * arguments.
 */
package com.ixsato.android.bean

import java.io.Serializable
import java.util.ArrayList

data class SignBean(
    var list: ArrayList<SignItemBean> = ArrayList(),
    /*是否签到 0已签到 1未签到*/
    var isDay: Int = 0,
    /*连续签到次数*/
    var dayNum: Int = 0
) : Serializable
