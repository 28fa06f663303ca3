/*
 * Tab-bar item holder; id defaults to 0 and all other fields to empty strings.
 */
package com.ixsato.android.model

/** 旧版数据: 标签栏的一项 */
class TabModel {
    var id = 0
    var type = ""
    var title = ""
    var cname = ""
    var img = ""
    var active = ""
}
