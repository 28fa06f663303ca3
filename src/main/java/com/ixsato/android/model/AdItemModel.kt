/*
 * Adds image, subtitle and size fields to JumpCommonBean; width and height default to zero.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.JumpCommonBean

//广告位里的一项（跳转字段在JumpCommonBean）
class AdItemModel : JumpCommonBean() {
    var img: String = ""
    var sub_title: String = ""
    var width: Float = 0f
    var height: Float = 0f
}
