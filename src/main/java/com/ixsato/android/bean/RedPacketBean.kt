/*
 * Red packet record implementing Serializable; five of its eight fields are nullable strings
 * defaulting to null.
 */
package com.ixsato.android.bean

import java.io.Serializable

data class RedPacketBean(var id: String? = null,
						 var nickname: String? = null,
						 var headimgurl: String = "",
						 var money: String? = null,
						 var title: String? = null,
						 var distance: String? = null,
						 var double: String = "",
						 var energy: Int = 0) : Serializable
