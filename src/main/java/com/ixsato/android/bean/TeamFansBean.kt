/*
 * Serializable pair of a description and its number, defaulting to empty and zero.
 */
package com.ixsato.android.bean

import java.io.Serializable

data class TeamFansBean(
    var desc: String = "",
    var number: Int = 0
) : Serializable
