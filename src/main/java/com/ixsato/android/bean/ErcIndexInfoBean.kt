/*
 * Holds application counts, amounts, punch-card times and texts, two ranking lists and a rule link
 * as one Serializable value.
 */
package com.ixsato.android.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Every field has a default, so a no-argument instance has empty lists, zero counts and an own
 * amount of "1".
 */
data class ErcIndexInfoBean(
    var dayApply: Int = 0,
    var punchcardTime: Long = 0,
    var rank8: ArrayList<UserInfoBean> = arrayListOf(),
    var successNum: Int = 0,   //申请成功团队
    var faildNum: Int = 0, //申请失败团队
    var applyNum: Int = 0,   //本出人数
    var applyMoney: String = "",//新人申请最小金额
    var applyItems: ArrayList<ScreenItemBean> = arrayListOf(),
    var rank3: ArrayList<EcWarSituationBean> = arrayListOf(),
    var ruleUrl: String = "",
    var applySelfMoney: String = "1",  //自己的申请金额
    var endTime: Long = 0,
    var subTitle: String = "",
    var leftTips: String = "",
    var punchcardSucessText: String = "",
    var punchcardDate: String = "",
    var nextApply: Int = 0
) : Serializable
