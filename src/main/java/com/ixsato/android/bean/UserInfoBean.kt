/*
 * Holds one mutable record of text and whole-number values, each with a default, in an object that
 * Java serialization can write.
 */
package com.ixsato.android.bean

import java.io.Serializable

/**
 * The class is open, so it can be subclassed; it is not a data class, so equals and hashCode
 * compare identity unless a subclass overrides them. Every property has a default, so a call with
 * no arguments gives a complete instance. union_id is the only nullable property and starts as
 * null. soft_id, money and growup_num are text that starts as "0", the other strings start empty,
 * and the numbers start at zero. reg_time is a Long, while addtime is an Int. Every property is a
 * String, Int or Long, so serializing an instance needs no other Serializable types.
 */
open class UserInfoBean(var isAgent: Int = 0,
                        var soft_id: String = "0",
                        var uid: Int = 0,
                        var nickname: String = "",
                        var mobile: String = "",
                        var headimg: String = "",
                        var name: String = "",
                        var is_team: Int = 0,
                        var is_ceo: Int = 0,
                        var money: String = "0",
                        var union_id: String? = null,
                        var wx_account: String = "",
                        var invite_code: String = "",
                        var alipay_name: String = "",
                        var alipay_account: String = "",
                        var read_num: Int = 0,
                        var growup_num: String = "0",
                        var tb_pid: String = "",
                        var pdd_id: String = "",
                        var special_id: String = "",
                        var relation_id: String = "",
                        var yp_uid: String = "",
                        var relation_show: Int = 0,
                        var cart_show: Int = 0,
                        var reg_time: Long = 0,
                        var user_num: Int = 0,
                        var energy: Int = 0,
                        var title: String = "",
                        var remake: String = "",
                        var areacode: String = "",
                        var privacy: Int = 0,
                        var addtime: Int = 0,
                        var integral: Int =0) : Serializable {


}
