/*
 * Serializable team counts and inviter details; every field defaults to zero or an empty string,
 * so none is ever null.
 */
package com.ixsato.android.bean

import java.io.Serializable

data class TeamCountBean(
    /**一级团队总数**/
    var total: Int = 0,
    var invit_name: String = "",
    var today_superior: Int = 0,
    var today_superiors: Int = 0,
    var total_superior: Int = 0,
    var total_superiors: Int = 0,
    var invit_uid: Int = 0,
    var invit_headimg: String = "",
    var invit_wx: String = ""
) : Serializable
