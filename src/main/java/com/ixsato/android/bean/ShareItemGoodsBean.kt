/*
 * Describes one goods item with id, state, picture and price.
 */
package com.ixsato.android.bean

import java.io.Serializable

/**
 * endprice alone defaults to null, not empty.
 */
data class ShareItemGoodsBean(
    var id:Int =0,
    var endprice:String?=null,
    var pic:String = "",
    var state:Int = 0
):Serializable
