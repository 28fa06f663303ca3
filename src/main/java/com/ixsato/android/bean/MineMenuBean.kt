/*
 * Holds one menu section: a title, layout numbers and a list of AdItemBean entries, plus
 * JumpCommonBean's members.
 */
package com.ixsato.android.bean

data class MineMenuBean(
        var small_title: String = "",
        var list_type: Int = 1,
        var list_num: Int = 0,
        var width: Int = 0,
        var a_width: Float = 0f,
        var list: ArrayList<AdItemBean> = arrayListOf()
) : JumpCommonBean()
