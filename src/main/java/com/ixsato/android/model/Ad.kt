package com.ixsato.android.model

/** 旧版数据 (http/ServerApi, lib/ServerApi): 首页/分类/九块九/找券 的广告位 */
class Ad {
    var projector = ArrayList<AdItem>()
    var indexNav = ArrayList<AdItem>()
    var indexNavTop = ArrayList<AdItem>()
    var indexAd = ArrayList<AdItem>()
    var catProjector = HashMap<String, ArrayList<AdItem>>()
    var hotSearchApp = HashMap<String, ArrayList<AdItem>>()
    var jkjAd = ArrayList<AdItem>()
    var findCoupons = ArrayList<AdItem>()
}
