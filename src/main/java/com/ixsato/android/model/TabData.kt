/*
 * Plain mutable holder for a tab's id, title and two image strings.
 */
package com.ixsato.android.model

class TabData {
    var id = 0
    var title = ""
    var img = ""
    var activeImg = ""
}
