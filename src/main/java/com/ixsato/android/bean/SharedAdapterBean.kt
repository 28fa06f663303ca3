/*
 * Serializable pairing of an optional icon URL with a mutable selection flag.
 */
package com.ixsato.android.bean

import java.io.Serializable

data class SharedAdapterBean(
    var iconUrl: String? = null,
    var isChoosed: Boolean = false
) : Serializable
