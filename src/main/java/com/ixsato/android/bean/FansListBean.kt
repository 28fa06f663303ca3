/*
 * Extends UserInfoBean with inviter IDs, valid-member count and role name; only freeUrl can be
 * reassigned, and every field has a default.
 */
package com.ixsato.android.bean

data class FansListBean(
    val superior_id: Int = 0, //邀请人ID
    val superiors_id: Int = 0, //邀请人上级ID
    val val_num: String = "", //有效会员数
    val role_name: String = "",//用户会员名称
    var freeUrl: String = ""
) : UserInfoBean()
