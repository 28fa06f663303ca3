package com.ixsato.android.bean

/**
 * Every field defaults, so SysMessageListBean() gives an empty message; Serializable isn't
 * declared here.
 */
data class SysMessageListBean(
    /*消息id*/
    var id: Int = 0,
    /*所属软件用户id*/
    var soft_uid: Int = 0,
    /*微信用户id*/
    var wx_uid: Int = 0,
    /*消息标题*/
    var sub_title: String = "",
    /*消息图片*/
    var img: String = "",
    /*消息内容*/
    var content: String = "",
    /*消息添加时间*/
    var addtime: Int = 0,
    /*消息备注*/
    var remark: String = "",
    /*消息小标题*/
    var small_title: String = ""

) : JumpCommonBean()
