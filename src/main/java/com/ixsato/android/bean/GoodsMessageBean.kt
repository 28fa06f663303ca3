/*
 * Holds an edit flag and a target type, defaulting to not editing with type 0.
 */
package com.ixsato.android.bean

import java.io.Serializable

data class GoodsMessageBean(
    var edit: Boolean = false,
    var type: Int = 0 //编辑 用于判断要编辑的对象
):Serializable
