/*
 * Flash-sale session holder; being Serializable, it can travel in an Intent or Bundle.
 */
package com.ixsato.android.model

import java.io.Serializable

/** 旧版数据 (http/ServerApi, lib/ServerApi): 闪购场次 */
class FlashTabModel : Serializable {
    var flashsale_times = 0
    var status = 0
    var time = ""
    var title = ""
    var time_txt = ""
    var end = 0L
}
