/*
 * System message holder whose seven fields are all strings defaulting to empty.
 */
package com.ixsato.android.model

/** 旧版数据 (http/ServerApi.getSysMessageList): 一条系统消息, 点它按 type/data 跳转 */
class SysMessageListModel {
    var format_addtime: String = ""
    var img: String = ""
    var title: String = ""
    var sub_title: String = ""
    var content: String = ""
    var type: String = ""
    var data: String = ""
}
