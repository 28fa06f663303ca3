/*
 * Serializable category record grouping college entries with ordering, layout and unlock fields.
 */
package com.ixsato.android.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Every field has a default, so it can be built empty; school starts as an empty mutable list.
 */
data class CollegeTypeBean(
    var class_id: Int = 0,
    var class_title: String = "",
    var order_num: Int = 0,
    var layout_type: Int = 0,
    var class_sort: Int = 0,
    var unlock: Int = 0,
    var unlock_desc: String = "",
    var school: ArrayList<CollegeBean> = arrayListOf()
) : Serializable
