/*
 * Holds one tab's state (login flag, image, active string, nullable cname, checked flag) on top of
 * JumpCommonBean's fields.
 */
package com.ixsato.android.bean

data class TabBean(
    var login: Boolean = false,
    var img: String = "",
    var active: String = "",
    var cname: String? = null,
    var isChecked: Boolean = false
) : JumpCommonBean()
