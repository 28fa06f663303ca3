package com.ixsato.android.model

/** 旧版数据 (http/ServerApi, lib/ServerApi): 分类下的热搜词 */
class HotSearch {
    var img = ""
    var title = ""
    var word = ""
}
