package com.ixsato.android.utils

/**
 * 正则校验
 */
object RegexUtil {

    // 手机号
    fun regexPhone(text: String): Boolean = Regex("^1[3-9]\\d{9}$").matches(text)

    // 纯数字
    fun regexNum(text: String): Boolean = Regex("^\\d+$").matches(text)

    // 邀请码：6-8位字母或数字
    fun regexInviteCode(text: String): Boolean = Regex("^[A-Za-z0-9]{6,8}$").matches(text)
}
