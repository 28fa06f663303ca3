/*
 * Holds the text, link, price and picture fields of a share as strings that default to empty, plus
 * a picture list.
 */
package com.ixsato.android.bean

import java.util.ArrayList

/**
 * Only remark is nullable, so it is the one field callers must null-check.
 */
data class ShareBean(
    var commission_money: String = "",
    var remark: String?="",
    var commission: String = "",
    var link: String = "",
    var pic: String = "",
    var no: String = "",
    var all: String = "",
    var desc: String = "",
    var title: String = "",
    var content: String = "",
    var tkl: String = "",
    var pic_list: ArrayList<String> = arrayListOf()
)
