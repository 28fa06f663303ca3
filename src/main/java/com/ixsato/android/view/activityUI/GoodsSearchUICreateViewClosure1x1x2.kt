/*
 * Wraps a linear layout as a no-argument factory; each call creates a fresh GoodsItem bound to
 * that layout's context.
 */
package com.ixsato.android.view.activityUI

import com.ixsato.android.view.GoodsItem
import org.jetbrains.anko._LinearLayout

internal class GoodsSearchUICreateViewClosure1x1x2(private val layout: _LinearLayout) : () -> GoodsItem {
    override fun invoke(): GoodsItem = GoodsItem(layout.context)
}
