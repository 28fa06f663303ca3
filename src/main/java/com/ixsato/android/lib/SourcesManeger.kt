package com.ixsato.android.lib

class SourcesManeger {

    /**
     * 常用命名头
     *
     **/

    /**订单图标数组*/
    val mineOrderIcons =
            arrayOf(
                    "asset:///images/user/icon_act_1.webp",
                    "asset:///images/user/icon_act_2.webp",
                    "asset:///images/user/icon_act_3.webp",
                    "asset:///images/user/icon_act_4.webp",
                    "asset:///images/user/icon_act_5.webp")

    /**订单名字数组*/
    val mineOrderNames = arrayOf("提交订单", "待审订单", "已审订单", "退款订单", "全部订单")

    /**我的 菜单图标*/
    val mineMenuIcons =
            arrayOf("asset:///images/user/user_icon_fav.webp",
                    "asset:///images/user/user_icon_zuji.webp",
                    "asset:///images/user/user_icon_score.webp",
                    "asset:///images/user/user_icon_recommend.webp",
                    "asset:///images/user/user_function_nps_new.webp")
    /**我的 菜单名字*/
    val mineMenuNames = arrayOf(
            "我的收藏",
            "我的足迹",
            "我的钱包",
            "邀请好友",
            "我的好友")

    /**
     * Ten icon URIs, 1 to 10, all .webp; index i matches bottomNames[i].
     */
    val bottomIcons = arrayOf(
            "asset:///images/user/1.webp",
            "asset:///images/user/2.webp",
            "asset:///images/user/3.webp",
            "asset:///images/user/4.webp",
            "asset:///images/user/5.webp",
            "asset:///images/user/6.webp",
            "asset:///images/user/7.webp",
            "asset:///images/user/8.webp",
            "asset:///images/user/9.webp",
            "asset:///images/user/10.webp")

    /**
     * Ten labels, the same count as bottomIcons, so walking both by index never leaves a label
     * without an icon.
     */
    val bottomNames = arrayOf("签到",
            "积分商城",
            "积分游戏",
            "邀请好友",
            "钱包",
            "建议反馈",
            "合伙人申请",
            "买家秀",
            "专属客服",
            "新人课堂")

    /**
     * Six order-status labels; no matching icon array is defined in this class.
     */
    val topMenuNames = arrayOf("待付款",
            "待收货",
            "待评价",
            "退款/售后",
            "全部订单",
            "积分")

    /**
     * Twelve labels paired with bottomMenuIcons. The order differs from bottomNames: for example,
     * 我的足迹 sits at index 1 here but does not appear in bottomNames at all.
     */
    val bottomMenuNames = arrayOf("会员签到",
            "我的足迹",
            "我的收藏",
            "合伙人申请",
            "订单兑换",
            "积分商城",
            "积分游戏",
            "买家秀",
            "邀请好友",
            "专属客服",
            "建议反馈",
            "新人课堂")

    /**
     * The first nine URIs match bottomIcons, but index 9 points to 10.png rather than 10.webp and
     * two more entries follow, so the two lists are not interchangeable.
     */
    val bottomMenuIcons = arrayOf(
            "asset:///images/user/1.webp",
            "asset:///images/user/2.webp",
            "asset:///images/user/3.webp",
            "asset:///images/user/4.webp",
            "asset:///images/user/5.webp",
            "asset:///images/user/6.webp",
            "asset:///images/user/7.webp",
            "asset:///images/user/8.webp",
            "asset:///images/user/9.webp",
            "asset:///images/user/10.png",
            "asset:///images/user/11.webp",
            "asset:///images/user/12.webp")


    /**
     * Same twelve labels as bottomMenuNames except index 3, which reads 合伙人中心 instead of 合伙人申请.
     */
    val bottomMenuNames1 = arrayOf(
            "会员签到",
            "我的足迹",
            "我的收藏",
            "合伙人中心",
            "订单兑换",
            "积分商城",
            "积分游戏",
            "买家秀",
            "邀请好友",
            "专属客服",
            "建议反馈",
            "新人课堂")

    /**
     * Pairs with bottomMenuNames1. It differs from bottomMenuIcons only at index 3, which uses
     * 4.png in place of 4.webp, the same slot as the changed label.
     */
    val bottomMenuIcons1 = arrayOf(
            "asset:///images/user/1.webp",
            "asset:///images/user/2.webp",
            "asset:///images/user/3.webp",
            "asset:///images/user/4.png",
            "asset:///images/user/5.webp",
            "asset:///images/user/6.webp",
            "asset:///images/user/7.webp",
            "asset:///images/user/8.webp",
            "asset:///images/user/9.webp",
            "asset:///images/user/10.png",
            "asset:///images/user/11.webp",
            "asset:///images/user/12.webp")


    /**
     * Five share-target icons, kept in the same index order as sharedPaths.
     */
    val sharedIcons= arrayOf(
            "asset:///images/share/wxpyq.webp",
            "asset:///images/share/wx.webp",
            "asset:///images/share/qq.webp",
            "asset:///images/share/qzone.webp",
            "asset:///images/share/sina.webp")

    /**
     * These are display labels, not paths. For example, index 0 朋友圈 goes with wxpyq.webp and index
     * 4 新浪微博 goes with sina.webp.
     */
    val sharedPaths= arrayOf(
            "朋友圈",
            "微信",
            "QQ好友",
            "QQ空间",
            "新浪微博")


}
