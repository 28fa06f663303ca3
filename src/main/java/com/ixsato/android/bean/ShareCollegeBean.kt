/*
 * Pairs pictures and text with a nested share.
 */
package com.ixsato.android.bean

import java.util.ArrayList

/**
 * A fresh empty ShareBean is the default, so share starts non-null.
 */
data class ShareCollegeBean(
    var pic_list: ArrayList<String> = arrayListOf(),
    var desc: String = "",
    var tkl: String = "",
    var share: ShareBean = ShareBean()
)
