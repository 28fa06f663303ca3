/*
 * Holds a numeric type and nickname; Serializable, so it can be passed whole.
 */
package com.ixsato.android.bean

import java.io.Serializable

data class LiveDataBean(var type: Int = 0, var nickname: String = "") : Serializable
