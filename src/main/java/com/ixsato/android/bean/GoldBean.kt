package com.ixsato.android.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * @Description: 金币设置
 */
class GoldBean(
    var ratio: Int = 0, // 金币赠送比例
    var ratioDesc: String = "", // 赠送比例描述
    var limitDesc: String = "", // 消费限额描述
    var limitTips: String = "", // 消费限额提示
    var rule: String = "", // 消费规则
    var logType: Int = 0,
    var typeList: ArrayList<MoneyBean> = arrayListOf() // 赠送比例列表
) : Serializable
