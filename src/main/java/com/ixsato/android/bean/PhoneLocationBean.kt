/*
 * Holds a title and data pair with an action flag that defaults to false.
 */
package com.ixsato.android.bean

data class PhoneLocationBean(
    var title: String = "",
    var data: String = "",
    var action: Boolean = false
)
