// Stand-in for Anko 0.10.x (org.jetbrains.anko; its layout DSL artifacts are not served by any registry).
// Keeps only what the app calls: the constraintLayout builder, _ConstraintLayout.lparams and
// applyConstraintSet (anko-constraint-layout; needs com.android.support.constraint:constraint-layout:1.1.3).
package org.jetbrains.anko.constraint.layout

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

open class _ConstraintLayout(ctx: Context) : ConstraintLayout(ctx) {
    /** Gives the receiver ConstraintLayout.LayoutParams(width, height), then runs init on them. */
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: ConstraintLayout.LayoutParams.() -> Unit = {}
    ): T {
        val layoutParams = ConstraintLayout.LayoutParams(width, height)
        layoutParams.init()
        this.layoutParams = layoutParams
        return this
    }
}

inline fun ViewManager.constraintLayout(init: _ConstraintLayout.() -> Unit = {}): ConstraintLayout =
    ankoView({ _ConstraintLayout(it) }, 0, init)

/**
 * Starts from the layout's current constraints (every child needs an id), lets init add to them and
 * applies the result to the layout.
 */
fun ConstraintLayout.applyConstraintSet(init: ConstraintSetBuilder.() -> Unit): ConstraintSet {
    val builder = ConstraintSetBuilder()
    builder.clone(this)
    builder.init()
    builder.applyTo(this)
    return builder
}
