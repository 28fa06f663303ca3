/*
 * Pairs the money and payurl strings, both empty by default, in one Serializable value.
 */
package com.ixsato.android.bean

import java.io.Serializable

data class ErcResultBean(
    var money: String = "",
    var payurl: String = ""
):Serializable
