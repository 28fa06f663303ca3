/*
 * Groups a set of optional text values into one mutable object that can be compared by value and
 * written with Java serialization.
 */
package com.ixsato.android.bean

import java.io.Serializable

/**
 * Every property is a nullable String that defaults to null, so calling the constructor with no
 * arguments gives an all-null instance; as a data class it gets value-based equals, hashCode,
 * toString and copy.
 */
data class UrlBean(
        var pid: String? = null,
        var iid: String? = null,
        var url: String? = null,
        var short_url: String? = null,
        var mobile_url: String? = null,
        var mobile_short_url: String? = null,
        var commission: String? = null,
        var endtime: String? = null,
        var openApp: String? = null
) : Serializable {
}
