/*
 * Serializable message record with defaults throughout; only content may be null, and read starts
 * at 1.
 */
package com.ixsato.android.bean

import java.io.Serializable

data class MessageBean(
    var title: String = "",
    var content: String? = null,
    var img: String = "",
    var read: Int = 1,
    var type: String = ""
): Serializable
