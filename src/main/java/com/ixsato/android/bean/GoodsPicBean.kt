/*
 * Mutable single-field holder whose content defaults to an empty string.
 */
package com.ixsato.android.bean

data class GoodsPicBean(
    var pcDescContent: String = ""//详情图片
)
