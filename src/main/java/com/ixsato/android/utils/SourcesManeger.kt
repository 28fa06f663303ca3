/*
 * Holds fixed display resources: menu labels with matching icon ids, share-target icons with their
 * labels, category images and a spacing constant. The arrays are parallel, so a label and its icon
 * share an index and must be edited together.
 */
package com.ixsato.android.utils

import com.ixsato.android.R

class SourcesManeger {
    companion object {
        const val goodsItemSpace = 8
    }

    /**
     * Ten labels whose order matches bottomMenuIcons entry for entry.
     */
    val bottomMenuNames = arrayOf("我的商城", "合伙人申请", "会员签到", "订单兑换", "积分商城", "积分游戏", "邀请好友", "专属客服", "新人课堂", "关于我们")
    val bottomMenuIcons = arrayListOf(
        R.mipmap.user_menu_13,
        R.mipmap.user_menu_04,
        R.mipmap.user_menu_01,
        R.mipmap.user_menu_05,
        R.mipmap.user_menu_06,
        R.mipmap.user_menu_07,
        R.mipmap.user_menu_09,
        R.mipmap.user_menu_10h,
        R.mipmap.user_menu_12,
        R.mipmap.user_menu_11
    )

    // 合伙人状态下
    val bottomMenuNames1 = arrayOf("我的商城", "合伙人中心", "会员签到", "订单兑换", "积分商城", "积分游戏", "邀请好友", "专属客服", "新人课堂", "关于我们")
    /**
     * Same as bottomMenuIcons except at index 1, which pairs with the changed second label.
     */
    val bottomMenuIcons1 = arrayListOf(
        R.mipmap.user_menu_13,
        R.mipmap.user_menu_04h,
        R.mipmap.user_menu_01,
        R.mipmap.user_menu_05,
        R.mipmap.user_menu_06,
        R.mipmap.user_menu_07,
        R.mipmap.user_menu_09,
        R.mipmap.user_menu_10h,
        R.mipmap.user_menu_12,
        R.mipmap.user_menu_11
    )

    /**
     * Five icons in the same order as the labels in sharedPaths.
     */
    val sharedIcons = arrayOf(
        R.mipmap.wxpyq,
        R.mipmap.wx,
        R.mipmap.qq,
        R.mipmap.qzone,
        R.mipmap.sina
    )
    val sharedPaths = arrayOf("朋友圈", "微信", "QQ好友", "QQ空间", "新浪微博")

    /**
     * Fifteen category image ids, kept in list order.
     */
    val cat = arrayListOf(
        R.mipmap.cat1,
        R.mipmap.cat2,
        R.mipmap.cat3,
        R.mipmap.cat4,
        R.mipmap.cat5,
        R.mipmap.cat6,
        R.mipmap.cat7,
        R.mipmap.cat8,
        R.mipmap.cat9,
        R.mipmap.cat10,
        R.mipmap.cat11,
        R.mipmap.cat12,
        R.mipmap.cat13,
        R.mipmap.cat14,
        R.mipmap.cat15
    )
}
