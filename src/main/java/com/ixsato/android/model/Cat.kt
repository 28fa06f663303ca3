package com.ixsato.android.model

/** 旧版数据 (http/ServerApi, lib/ServerApi): 商品分类 */
class Cat {
    var cid = 0
    var cname = ""
    var pic = ""
}
