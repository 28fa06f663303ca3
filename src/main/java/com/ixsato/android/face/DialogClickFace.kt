/*
 * Callback pair that implementers use to react to confirm and cancel choices.
 */
package com.ixsato.android.face

interface DialogClickFace {
    fun clickOk()

    fun clickCancel()

}
