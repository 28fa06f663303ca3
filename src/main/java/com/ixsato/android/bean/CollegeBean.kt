/*
 * Groups one record's fields as mutable properties with defaults, and implements Serializable so
 * an instance can be written out and read back whole.
 */
package com.ixsato.android.bean

import java.io.Serializable

/**
 * Every parameter has a default, so a no-argument constructor exists; equals, hashCode and copy
 * include every property, isPlay too.
 */
data class CollegeBean(
    var type: String = "0",
    var id: Int = 0,//id
    var article_id: Int = 0,//id
    var c_id: Int = 0,//id
    var title: String = "",
    var small_title: String = "",
    var logo: String = "",
    var content: String = "",
    var url: String = "",
    var sort: String = "",
    var ck_num: Int = 0,
    var share_num: Int = 0,
    var fav_num: Int = 0,
    var status: Int = 0,
    var addtime: Long = 0,
    var reserve_num: Int = 0,
    var start_time: Long = 0,
    var end_time: Long = 0,
    var is_reserve: Int = 0,
    var nickname: String = "",
    var data_url: String = "",
    var data: String = "",
    var unlock: Int = 0,
    var unlock_desc: String = "",//解锁文案
    var isPlay: Boolean = false
) : Serializable
