/*
 * Supplies constraints for the fragment's banner view through a constraint-set builder: it is
 * pinned to the parent's top and both sides, and its height is set from its width by a fixed
 * ratio.
 */
package com.ixsato.android.fragment.index

import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side

class IndexFirstItemIndexFirstItemHeaderUICreateViewInlinedApplyLambda2(private val imageList: ArrayList<Any>,
                                private val ui: IndexFirstItem.IndexFirstItemHeaderUI) : (ConstraintSetBuilder) -> Unit {
    override fun invoke(builder: ConstraintSetBuilder) {
        with(builder) {
            ui.fragment.bannerView {
                // Pin the banner to the top, start and end of the parent
                connect(Side.TOP to Side.TOP of 0,
                        Side.START to Side.START of 0,
                        Side.END to Side.END of 0)

                // The h prefix makes ConstraintLayout derive height from the width that the start
                // and end pins give.
                dimensionRation = "h,1:0.3220910623946037"
            }
        }
    }
}
