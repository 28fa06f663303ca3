/*
 * Builds the constraint set for the header banner, pinning the banner view to the top, start and
 * end of its parent with zero margins and setting its height by a dimension ratio.
 */
package com.ixsato.android.fragment.index

import java.util.ArrayList
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder

internal class IndexItemIndexItemHeaderUICreateViewInlinedApplyLambda2(private val imageList:ArrayList<*>,private val headerUi: IndexItem.IndexItemHeaderUI) :
    (ConstraintSetBuilder) -> Unit {
    override fun invoke(builder: ConstraintSetBuilder) {
        with(builder) {
            // bannerView must already be set on the item, or the non-null assertion throws before
            // any constraint is added.
            headerUi.item.bannerView!!.invoke { // banner item
                builder.connect(
                    ConstraintSetBuilder.Side.TOP to ConstraintSetBuilder.Side.TOP of 0,
                    ConstraintSetBuilder.Side.START to ConstraintSetBuilder.Side.START of 0,
                    ConstraintSetBuilder.Side.END to ConstraintSetBuilder.Side.END of 0
                )
                // The "h," prefix makes height the constrained side, so the banner's height
                // follows its width at the given ratio.
                dimensionRation = "h,1:0.3220910623946037"
            }
        }
    }
}
