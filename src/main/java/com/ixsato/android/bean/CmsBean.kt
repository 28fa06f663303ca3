/*
 * Holds one content record with nullable text fields and a list of picture strings.
 */
package com.ixsato.android.bean

import java.io.Serializable

/**
 * Each instance built without pic_list gets its own new empty list.
 */
data class CmsBean(
    var open: String? = null,
    var code: String? = null,
    var title: String? = null,
    var url: String? = null,
    var pic_list: ArrayList<String> = arrayListOf(),
) : Serializable {

}
