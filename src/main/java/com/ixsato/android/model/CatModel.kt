package com.ixsato.android.model

/** 旧版数据 (http/ServerApi, lib/ServerApi): 搜索页的分类菜单 */
class CatModel {
    var cid = 0
    var cname = ""
    var isChoosed = false
}
