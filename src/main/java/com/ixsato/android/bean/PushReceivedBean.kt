/*
 * Mutable holder for a received push message: msg_id, a nested BodyBean of display settings and an
 * ExtraBean of custom strings, both created by default.
 */
package com.ixsato.android.bean

class PushReceivedBean {

    class BodyBean {
        var title: String = ""
        var text: String = ""
        /**
         * title and text default to empty strings, while these optional display fields stay null
         * until set.
         */
        var activity: String? = null
        var after_open: String? = null
        var play_vibrate: String? = null
        var play_sound: String? = null
        var play_lights: String? = null
        var ticker: String? = null
    }

    class ExtraBean {
        var types: String = ""
        var data: String = ""
        var msgtype: String = ""
    }

    var msg_id: String = ""
    var body: BodyBean = BodyBean()
    var extra: ExtraBean = ExtraBean()
    var random_min //随机延迟时间，值的含义是[0, random_min]分钟的随机量
            : Int = 0
    var display_type //消息类型：1、notification：表示这条消息被解释为一条通知； 2、message：表示这条消息被解释为一条自定义消息
            : String? = null
}
