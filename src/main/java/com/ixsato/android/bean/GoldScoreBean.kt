/*
 * Holds one gold score record as a plain data class of fields.
 */
package com.ixsato.android.bean

/**
 * Only status has no default, so every constructor call must pass it.
 */
data class GoldScoreBean(
    var id: Int = 0,
    var user_id: Int = 0,
    var types: Int = 0,
    var integral: Int = 0,
    var descr: String = "",
    var allNum: Int = 0,
    var status: Int,
    var addtime: Long = 0,
    var typesName: String = "",
    var timeName: String = "",
    var timeTitle: String = "",
    var growup_num: Int = 0  //成长值
)
