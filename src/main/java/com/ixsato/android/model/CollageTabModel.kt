package com.ixsato.android.model

/** 旧版数据 (http/ServerApi, lib/ServerApi): 拼多多/京东分类 */
class CollageTabModel {
    var cid = ""
    var cname = ""
    var img = ""
    var active = ""
}
