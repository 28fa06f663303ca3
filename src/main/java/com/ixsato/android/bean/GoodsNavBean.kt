/*
 * Mutable navigation entry whose fields all have defaults, allowing no-argument construction.
 */
package com.ixsato.android.bean

data class GoodsNavBean (
    var title: String = "",
    var desc: String = "",
    var img: String = "",
    var active: String = "",
    var data:Int = 0
)
