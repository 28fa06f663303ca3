package com.ixsato.android.model

/** 旧版数据 (http/ServerApi.getNewOne): 消息中心的一类消息, isread "0" 为未读 */
class MessageModel {
    var img: String = ""
    var title: String = ""
    var content: String = ""
    var isread: String = ""
}
