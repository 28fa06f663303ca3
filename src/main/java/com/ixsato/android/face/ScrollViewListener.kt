/*
 * Declares a scroll-change callback that receives the view plus its new and old coordinates.
 */
package com.ixsato.android.face

import android.view.View

interface ScrollViewListener {
    fun onScrollChanged(
        scrollView: View,
        x: Int,
        y: Int,
        oldx: Int,
        lody: Int
    )
}
