/*
 * Builds, with Anko, a linear layout holding one fixed text label.
 */
package com.ixsato.android.view.activityUI

import android.view.View
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView

class GoodsDetailUI : AnkoComponent<Any> {
    override fun createView(ui: AnkoContext<Any>): View = with(ui) {
        linearLayout {
            textView("goodsDetail")
        }
        // Returns the layout built above, which the context keeps as its root view.
        view
    }
}
