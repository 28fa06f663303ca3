package com.ixsato.android.model

/** 旧版数据 (http/ServerApi.getGoPdd, getGoJd): 拼多多/京东的购买链接 — 打开App的链接和网页链接 */
class CollageUrlModel {
    var openApp: String = ""
    var url: String = ""
}
