/*
 * One ad entry, stored as strings that default to empty.
 */
package com.ixsato.android.model

/** 旧版广告项 (lib/AppRoute.adJump) */
class AdItem {
    var type = ""
    var data = ""
    var title = ""
    var img = ""
    var pic = ""
}
