/*
 * Serializable holder of an Int type and three strings, defaulting to 0 and empty.
 */
package com.ixsato.android.bean

import java.io.Serializable

/**
 * Every parameter has a default, so the class can be built with no arguments.
 */
class EcWarSituationBean(
    var type: Int = 0,
    var headimg: String = "",
    var nickname: String = "",
    var data: String = ""
) : Serializable
