/*
 * Immutable serializable record: all properties are val with defaults, so values are fixed once
 * constructed.
 */
package com.ixsato.android.bean

import java.io.Serializable

/**
 * Declared without data, so equality is by reference and toString shows no field values.
 */
class InComeExpendBean(val id:Int=0,
                            val user_id: Int=0,
                            val alipay_num: String = "",
                            val money:Double=0.0,
                            val balance: Double=0.0,
                            val descr:String="",
                            val type : Int=0,
                            val status: Int=0,
                            val uptime: Long=0L,
                            val addtime: Long=0L,
                            val typeName: String="") : Serializable
