package com.ixsato.android.model

/** 旧版数据 (http/ServerApi, lib/ServerApi); "我的"页 (fragment/mine/MineFragmentNew) 用 usersAgent: [0] 申请合伙人, [1] 合伙人中心 */
class Ad {
    var usersAgent = ArrayList<UsersAgent>()

    class UsersAgent {
        var img = ""
        var url = ""
        var title = ""
    }
}
