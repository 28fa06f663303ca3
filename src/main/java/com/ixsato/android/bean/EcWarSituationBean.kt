/*
 * Holds an integer type plus headimg, nickname and data strings.
 */
package com.ixsato.android.bean

class EcWarSituationBean(
    var type: Int = 0,
    var headimg: String = "",
    var nickname: String = "",
    var data: String = ""
)
