/*
 * Serializable data holder; every field has a default, so a no-argument instance is possible.
 */
package com.ixsato.android.bean

import java.io.Serializable

data class HotSearchBean(var id:Int=0,
                         var title: String = "",
                         var img: String = "",
                         var data: String = "",
                         var cid:Int=0): Serializable
