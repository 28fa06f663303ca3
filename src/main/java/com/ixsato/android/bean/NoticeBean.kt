/*
 * Holds a notice's id, title and url, all defaulting to zero or empty, and is Serializable.
 */
package com.ixsato.android.bean

import java.io.Serializable

data class NoticeBean(
    var id: Int = 0,
    var title: String = "",
    var url: String = ""
) : Serializable
