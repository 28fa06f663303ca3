/*
 * Holds a title and an integer essential flag that defaults to zero.
 */
package com.ixsato.android.bean

class EditTemplateBean(
    var title: String = "",
    var essential: Int = 0   //必填
)
