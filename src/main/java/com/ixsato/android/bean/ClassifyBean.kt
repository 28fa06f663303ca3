/*
 * Holds one classification entry as mutable, serializable fields, each with a default so it can be
 * built empty.
 */
package com.ixsato.android.bean

import java.io.Serializable

/**
 * Only subId is nullable; the other fields default to empty strings, false or zero.
 */
data class ClassifyBean(
    var title: String = "",
    var type: String = "",
    var data: String = "",
    var active: Boolean = false,
    var viewType: Int = 0,
    var subTitle: String = "",
    var subId: String? = null,
) : Serializable {

}
