package com.ixsato.android.bean

import java.util.ArrayList

/**
 * description:  今日销售实体类
 */
data class TodaySellBean(
    var goodsList: ArrayList<GoodsInfoBean> = arrayListOf(),    // 商品数组
    var userList:  ArrayList<UserInfoBean> = arrayListOf()      // 会员数组
)
