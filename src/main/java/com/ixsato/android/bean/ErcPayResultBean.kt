/*
 * Wraps a single string payload, empty by default, as a Serializable value.
 */
package com.ixsato.android.bean

import java.io.Serializable

data class ErcPayResultBean(
    var data: String = ""
):Serializable
