package com.ixsato.android.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * description: 我的会员-会员信息
 */
data class TeamInfoBean(
    var tabs: ArrayList<ScreenItemBean> = arrayListOf(),    // 级菜单数据集合
    var filter: ArrayList<ScreenItemBean> = arrayListOf(),  // 筛选菜单数据集合
    var sort: ArrayList<ScreenItemBean> = arrayListOf(),    // 排序菜单数据集合
    var more_sort: ArrayList<ScreenItemBean> = arrayListOf()// 更多排序菜单数据集合
) : Serializable
