/*
 * Describes one classification option: title, type, data, subtitle, an active flag off by default,
 * and a nested ClassifyBean list; Serializable.
 */
package com.ixsato.android.bean

import java.io.Serializable

data class OrderClassifyBean(
    var title: String = "",
    var type: String = "",
    var data: String = "",
    var active: Boolean = false,
    var subTitle: String = "",
    var list: ArrayList<ClassifyBean> = arrayListOf()
) : Serializable
