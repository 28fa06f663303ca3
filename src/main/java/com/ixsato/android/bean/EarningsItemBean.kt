/*
 * Holds order counts and estimated earnings for own, lower-level and team orders.
 */
package com.ixsato.android.bean

import java.io.Serializable

/**
 * Every value is a string that defaults to "0".
 */
data class EarningsItemBean(
    var ownPayNum: String = "0",        //自购订单笔数
    var ownCommission: String = "0",    //预估收益
    var teamPayNum: String = "0",       //下级订单笔数
    var teamCommission: String = "0",   //下级预估收益
    var teamSubsidyPayNum: String = "0", //团队订单笔数
    var teamSubsidyCommission: String = "0" //团队预计收益
) : Serializable
