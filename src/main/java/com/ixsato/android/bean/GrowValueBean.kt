/*
 * Growth data stays serializable because its list elements, GrowValueItemBean, also implement
 * Serializable.
 */
package com.ixsato.android.bean

import java.io.Serializable

data class GrowValueBean (
    var vipImg: String = "",
    var growupNum: Int = 0,
    var growupAll: Int = 0,
    var iconList:ArrayList<GrowValueItemBean> = ArrayList()
):Serializable
