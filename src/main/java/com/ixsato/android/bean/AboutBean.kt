/*
 * Mutable data holder; its strings default to empty, its flag to false and its list to empty.
 */
package com.ixsato.android.bean

data class AboutBean(
        var logo: String = "",
        var name: String = "",
        var updata: Boolean = false,
        var newv: String = "",
        var url: String = "",
        var list: ArrayList<PicBean> = arrayListOf()
)
