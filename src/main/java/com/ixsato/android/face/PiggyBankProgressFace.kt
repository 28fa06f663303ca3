/*
 * Declares a single callback that receives a TextView when progress ends.
 */
package com.ixsato.android.face

import android.widget.TextView

interface PiggyBankProgressFace {
    fun getEndProgress(tvAdd : TextView)
}
