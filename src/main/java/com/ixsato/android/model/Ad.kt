/*
 * Ad-slot response holder: most slots are lists of AdItem, catProjector and hotSearchApp group
 * such lists under string keys, and usersAgent uses the nested UsersAgent type.
 */
package com.ixsato.android.model

/** 旧版数据 (http/ServerApi, lib/ServerApi): 首页/分类/九块九/找券 的广告位; "我的"页 (fragment/mine/MineFragmentNew) 的 usersAgent: [0] 申请合伙人, [1] 合伙人中心 */
class Ad {
    var projector = ArrayList<AdItem>()
    var indexNav = ArrayList<AdItem>()
    var indexNavTop = ArrayList<AdItem>()
    var indexAd = ArrayList<AdItem>()
    var catProjector = HashMap<String, ArrayList<AdItem>>()
    var hotSearchApp = HashMap<String, ArrayList<AdItem>>()
    var jkjAd = ArrayList<AdItem>()
    var findCoupons = ArrayList<AdItem>()
    var usersAgent = ArrayList<UsersAgent>()

    /**
     * Image, link and title of one usersAgent entry, all empty by default.
     */
    class UsersAgent {
        var img = ""
        var url = ""
        var title = ""
    }
}
