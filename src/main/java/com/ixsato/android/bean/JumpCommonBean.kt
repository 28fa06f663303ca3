/*
 * Open serializable base class holding mutable properties set after construction.
 */
package com.ixsato.android.bean

import java.io.Serializable

open class JumpCommonBean : Serializable{
    var isAliMaMa: Int = 0
    var oldUid:Boolean=false
    var share: Int = 0
    var data: String = ""
    var title: String = ""
    var types: String = ""
    var type: String = ""
    /**
     * hasMore alone defaults to true.
     */
    var hasMore:Boolean=true
    var adid:String=""
}
