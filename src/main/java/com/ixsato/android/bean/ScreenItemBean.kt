/*
 * Mutable, serializable record of one screen entry's display fields, each with a default.
 */
package com.ixsato.android.bean

import java.io.Serializable

/**
 * Since every property has a default, Kotlin also generates a no-argument constructor.
 */
data class ScreenItemBean(
        var title: String = "",
        var data: String = "",
        var active: Boolean = false,
        var channel: String = "",
        var resId: Int = 0,
        var type: Int = 0,
        var notice: String = "",
        var name: String = "",
        var num: Int = 0
) : Serializable
