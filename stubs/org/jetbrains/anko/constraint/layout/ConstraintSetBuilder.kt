// Stand-in for Anko 0.10.x (org.jetbrains.anko; its layout DSL artifacts are not served by any registry).
// Keeps only what the app calls: `view { Side.X to Side.Y of targetId; dimensionRation = "..." }` and
// connect(...), applied to android.support.constraint.ConstraintSet.
package org.jetbrains.anko.constraint.layout

import android.support.constraint.ConstraintSet
import android.view.View

class ConstraintSetBuilder : ConstraintSet() {

    enum class Side(val value: Int) {
        TOP(ConstraintSet.TOP),
        START(ConstraintSet.START),
        END(ConstraintSet.END)
    }

    /** side of the view with id viewId to targetSide of the view with id targetViewId (0 = the parent). */
    class Connection(val viewId: Int, val side: Side, val targetViewId: Int, val targetSide: Side)

    /** Constraints of one view (by its id). */
    inner class ViewConstraintBuilder(val viewId: Int) {
        /** `Side.TOP to Side.TOP of targetViewId` (ConstraintSet.PARENT_ID = 0 for the parent). */
        infix fun Pair<Side, Side>.of(targetViewId: Int): Connection =
            Connection(viewId, first, targetViewId, second)

        /** Anko's spelling; sets ConstraintSet.setDimensionRatio for this view, e.g. "h,1:0.32". */
        var dimensionRation: String? = null
            set(value) {
                field = value
                setDimensionRatio(viewId, value)
            }
    }

    operator fun View.invoke(init: ViewConstraintBuilder.() -> Unit) {
        ViewConstraintBuilder(id).init()
    }

    fun connect(vararg connections: Connection) {
        for (c in connections) {
            connect(c.viewId, c.side.value, c.targetViewId, c.targetSide.value)
        }
    }
}
