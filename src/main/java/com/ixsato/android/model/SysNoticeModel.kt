package com.ixsato.android.model

/** 旧版数据 (http/ServerApi, lib/ServerApi): 平台公告 */
class SysNoticeModel {
    var id = 0
    var title = ""
    var content = ""
}
