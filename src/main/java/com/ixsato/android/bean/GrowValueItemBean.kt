/*
 * Serializable title and image pair, one per entry of GrowValueBean.iconList.
 */
package com.ixsato.android.bean

import java.io.Serializable

data class GrowValueItemBean(
    var title: String = "",
    var img: String = ""
):Serializable
