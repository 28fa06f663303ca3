// Stand-in for Anko 0.10.x (org.jetbrains.anko; its layout DSL artifacts are not served by any registry).
// Keeps only what the app calls: AnkoComponent, AnkoContext.create(ctx, owner[, setContentView]) and its `view`.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}

/**
 * A ViewManager that holds the single root view built into it.
 * The owner is never read by the app, so T only says which AnkoComponent the context is meant for:
 * `create` takes any owner and T comes from the expected type (the app passes owners that are not
 * the component's T, e.g. a Fragment for an AnkoComponent<Context>). `ctx` may be a Fragment's
 * nullable getContext(); it must not be null at runtime.
 */
class AnkoContext<out T> private constructor(
    val ctx: Context,
    private val owner: Any?,
    private val setContentView: Boolean
) : ViewManager {
    private var myView: View? = null

    val view: View
        get() = myView ?: throw IllegalStateException("View was not set previously")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        if (myView != null) throw IllegalStateException("View is already set: $myView")
        myView = view
        if (setContentView) {
            val activity = (owner as? Activity) ?: (ctx as? Activity)
                ?: throw IllegalStateException("setContentView needs an Activity, got $owner / $ctx")
            activity.setContentView(view)
        }
    }

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
        throw UnsupportedOperationException("AnkoContext holds one root view")
    }

    override fun removeView(view: View) {
        throw UnsupportedOperationException("AnkoContext holds one root view")
    }

    companion object {
        fun <T> create(ctx: Context?, owner: Any?, setContentView: Boolean = false): AnkoContext<T> =
            AnkoContext(requireNotNull(ctx) { "AnkoContext.create: context is null" }, owner, setContentView)
    }
}
