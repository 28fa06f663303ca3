/*
 * Builds a new GoodsItemH in the enclosing linear layout's context, passing false, on each call.
 */
package com.ixsato.android.fragment.index

import com.ixsato.android.view.GoodsItemH
import org.jetbrains.anko._LinearLayout

class IndexFirstItemIndexFirstItemUICreateViewClosure1x1x1(private val layout: _LinearLayout): () -> GoodsItemH {
    override fun invoke(): GoodsItemH {
        return GoodsItemH(layout.context, false)
    }
}
