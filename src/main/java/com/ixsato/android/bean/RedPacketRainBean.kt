/*
 * Holds a red packet rain entry's title, string counts and integer log id.
 */
package com.ixsato.android.bean

data class RedPacketRainBean(
	var title: String = "",
	var num_name: String = "",   //合成能量
	var num: String = "",   //  番茄数量
	var turn_num: String = "",    //能量价值
	var log_id: Int = 0 //日志id
)
