/*
 * Declares a callback that receives a TextView and an int type, defaulting to 0.
 */
package com.ixsato.android.face

import android.widget.TextView

interface DateFace {
    fun getClickDate(tvTime: TextView, type : Int = 0)
}
