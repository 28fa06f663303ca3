/*
 * Factory that creates a new GoodsItem with the layout's context on each call.
 */
package com.ixsato.android.fragment.index

import com.ixsato.android.view.GoodsItem
import org.jetbrains.anko._LinearLayout

internal class IndexItemIndexItemUICreateViewClosure1x1x1(private val layout:_LinearLayout) : () -> GoodsItem {
    override fun invoke() = GoodsItem(layout.context)
}
