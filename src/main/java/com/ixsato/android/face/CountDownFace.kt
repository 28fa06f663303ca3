/*
 * Callback contract taking a time value with six optional TextViews, plus a dialog trigger.
 */
package com.ixsato.android.face

import android.widget.TextView

interface CountDownFace {
    fun getCountDownTime(time : Long , tH1 : TextView?,tH2 : TextView?,tM1 : TextView?,tM2 : TextView?,tS1 : TextView?,tS2 : TextView?)

    fun robbedDialog()
}
