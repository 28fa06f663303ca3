/*
 * Holds two boolean flags for a good, both false by default.
 */
package com.ixsato.android.bean

data class GoodStateBean(
    var isFav: Boolean = false,
    var isBrowse: Boolean = false
)
