/*
 * Data holder with four mutable fields, each defaulting to false or an empty string.
 */
package com.ixsato.android.bean

data class VersionBean(
        var updata: Boolean = false,
        var msg: String = "",
        var newv: String = "",
        var url: String = ""
)
