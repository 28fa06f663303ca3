/*
 * Pairs each auth-code purpose with its type string, which is read through the type property.
 */
package com.ixsato.android.bean

enum class GetAuthCodeType(val type: String) {
    BindPhone("bindMobile"), //绑定手机号
    Login("login"),
    ValiPhone("valiMobile"), //验证手机号
    WxLoginMobile("wxLoginMobile")
}
