/*
 * Mutable ad-item record extending JumpCommonBean; its strings default to empty and its ints to
 * zero.
 */
package com.ixsato.android.bean

data class AdItemBean(
        var small_title: String = "",
        var img: String = "",
        var bg_data: String = "",
        var time: String = "",
        var imgRd: Int = 0,
        var new: Int = 0,
        var is_x: Int = 0,
        var num: String = "",
        var font_data: String = "",
        var suAdSBg: String = "",
        var right_top: AdItemBean? = null
) : JumpCommonBean()
