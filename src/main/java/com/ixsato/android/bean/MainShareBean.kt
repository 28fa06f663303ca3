/*
 * Mutable, Serializable data class with a default for every property, so it can be built with no
 * arguments and passed whole.
 */
package com.ixsato.android.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * copy() is shallow, so a copy shares the same goods, img_list and tempList instances; serializing
 * also needs GoodsInfoBean to be Serializable.
 */
data class MainShareBean(
    var sid: Int = 1,
    var nickname: String = "",
    var headimg: String = "",
    var img: String = "",
    var type: Int = 0,
    var channel: Int = 1,
    var single: Int = 1,
    var goods: ArrayList<GoodsInfoBean> = ArrayList(),
    var data: String = "",
    var desc: String = "",
    var click_num: String = "0",
    var start: String = "",
    var addtime: Long = 0,
    var sort: Int = 0,
    var state: Int = 0,
    var title: String = "",
    var img_list:ArrayList<String> = ArrayList(),
    var tempList:ArrayList<String> = ArrayList()
) : Serializable
