/*
 * Data holder of four string fields, each defaulting to an empty string.
 */
package com.ixsato.android.bean

data class JsGoOtherAppBean(var type:String="",var openApp:String="",var url:String="",var title: String="")
