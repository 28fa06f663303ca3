/*
 * Holds picture fields; img has no default, so every constructor call must pass it.
 */
package com.ixsato.android.bean

import java.io.Serializable

data class PicBean(
    var pic_id: Int = 0, // 图片ID
    var pic: String = "",
    var title: String = "",
    var img: String
) : Serializable
