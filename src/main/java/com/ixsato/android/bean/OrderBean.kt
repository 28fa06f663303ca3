/*
 * Holds one order record as a mutable, Java-serializable value: product, payment, timing, status
 * and assistance fields, with money as strings and times as numbers.
 */
package com.ixsato.android.bean

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and an empty
 * object can be filled in later; equals and hashCode use all properties, so changing one changes
 * the hash.
 */
data class OrderBean(
    var id: Int = 0,
    var trade_id: String = "",
    var user_money: String = "0",//预估收益
    var title: String = "",
    var pic: String = "",
    var iid: String = "",
    var num: Int = 0,
    var pay_price: String = "",
    var create_time: Long = 0,
    var source_name: String = "",
    var earning_time: Long = 0,//确认收货时间
    var gtype: Int = 0,//产品数量
    var status: Int = 0,
    var free: Int = 0,
    var site_type: Int = 0,//商品类型
    var help_status: Int = 0,//助力状态   0待领取 1待助力 2已助力
    var bb_end_time: Long = 0,//领取商品截止时间
    var order_type: Int = 0,//0正常抢购 1幸运抢购
    var bb_use_money: String = "",
    var site: Int = 0,
    var headimg: String = "",
    var nickname: String = "",
    var bb_num: Int = 0,//助力人数上限
    var bb_use_num: Int = 0,//已助力人数
    var end_time: Long = 0,
    var cc_get_money: String = "",
    var bb_money: String = "",
    var keyWord: String = "",
    var time: Int = 0,
    var is_team: Int = 0,
    var user_subsidy_money: String = "0",//补贴预估收益
    var startTime: Int = 0,
    var endTime: Int = 0,
    var saleafter_time:Long = 0 //售后倒计时
) : Serializable
