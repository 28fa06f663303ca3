/*
 * Groups a good's info with its related lists, and defaults yield an empty instance.
 */
package com.ixsato.android.bean

import java.io.Serializable

/**
 * Java serialization requires every nested bean type to be serializable, or writing fails.
 */
data class GoodStuffBean(
    var goods: GoodsInfoBean = GoodsInfoBean(),
    var watch: String = "",
    var status: Int = 0,
    var content: ArrayList<JumpCommonBean> = arrayListOf(),
    var liveData: ArrayList<LiveDataBean> = arrayListOf(),
    var freeData: ArrayList<UserInfoBean> = arrayListOf(),
    var isFav: Boolean = false,
    var id: Int=0
): Serializable
