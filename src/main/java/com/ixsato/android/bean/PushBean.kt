/*
 * Holds push settings per category as nullable strings, plus chat, which defaults to true.
 */
package com.ixsato.android.bean

import java.io.Serializable

/**
 * Implements Serializable, so any field added here must also be serializable.
 */
data class PushBean(
        var user_id: String? = null,               //自己
        var activity: String? = null,        //活动运营消息
        var invite: String? = null,            //粉丝邀请
        var capital: String? = null,           //资金异常
        var order: String? = null,    //自己
        var college: String? = null,       //校务中心
        var chat: Boolean = true            //撩客回复消息是否提醒
) : Serializable
