package com.ixsato.android.bean

/**
 * invite, order and commission have no defaults and must always be supplied.
 */
data class GrowthBean(
    var isUp: Int = 0,// 0 满级了 不显示 1不是 显示
    var invite: GrowthItemBean,
    var order: GrowthItemBean,
    var commission: GrowthItemBean,
    var list: ArrayList<AdItemBean> = ArrayList(),
    var vipName: String = "",//会员等级
    var vipImg: String = "",//会员云朵图标
    var upDesc: String = "" //最后文字解释
)
