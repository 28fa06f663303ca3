/*
 * Data holder whose fields all default, so it builds with no arguments.
 */
package com.ixsato.android.bean

data class GrowthItemBean(
        var tips_title:String="",
        var tips_desc:String="",
        var title : String="",
        var wheres : String="",
        var num: String="0",
        var max: Int = 0)
