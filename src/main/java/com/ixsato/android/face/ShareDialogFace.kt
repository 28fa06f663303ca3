/*
 * Declares a single callback that receives a ShareEnum share target.
 */
package com.ixsato.android.face

import com.ixsato.android.bean.enums.ShareEnum

interface ShareDialogFace {
    fun shareToOtherApp(type : ShareEnum)
}
