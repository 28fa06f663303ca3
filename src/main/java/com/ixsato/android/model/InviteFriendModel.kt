package com.ixsato.android.model

/** 旧版数据 (http/ServerApi, lib/ServerApi): 我的店铺/邀请好友 (activity/MyShopActivity) */
class InviteFriendModel {
    var code = ""
    var title = ""
    var url = ""
    var open = ""
    var pic_list = ArrayList<String>()
}
