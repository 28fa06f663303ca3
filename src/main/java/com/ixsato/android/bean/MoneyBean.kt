package com.ixsato.android.bean

import java.io.Serializable

/**
 * Carries a titled count with three Int flags, all defaulting to 0, and is Serializable for Java
 * serialization.
 */
data class MoneyBean(
        var title: String = "",
        var num: Int = 0,
        var isNew: Int = 0,
        var active: Int = 0,
        var isTeam: Int = 0
) : Serializable
