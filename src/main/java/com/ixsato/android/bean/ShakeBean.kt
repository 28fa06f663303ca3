/*
 * Groups two lists of RedPacketBean with an energy count, all starting empty or zero.
 */
package com.ixsato.android.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Java serialization of this also needs every RedPacketBean in both lists to be serializable.
 */
data class ShakeBean(
    var large: ArrayList<RedPacketBean> = arrayListOf(),
    var small: ArrayList<RedPacketBean> = arrayListOf(),
    var energy: Int = 0
) : Serializable
