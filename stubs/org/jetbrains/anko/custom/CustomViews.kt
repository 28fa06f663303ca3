// Stand-in for Anko 0.10.x (org.jetbrains.anko; its layout DSL artifacts are not served by any registry).
// Keeps only what the app calls: ankoView on ViewManager, Context and Activity.
package org.jetbrains.anko.custom

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.AnkoInternals

/** Creates the view (in a themed context if theme != 0), runs init on it and adds it to this ViewManager. */
inline fun <T : View> ViewManager.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T {
    val ctx = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), theme)
    val view = factory(ctx)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

/** Creates the view and runs init on it; it has no parent. */
inline fun <T : View> Context.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T {
    val view = factory(AnkoInternals.wrapContextIfNeeded(this, theme))
    view.init()
    return view
}

/** Creates the view, runs init on it and makes it the activity's content view. */
inline fun <T : View> Activity.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T {
    val view = factory(AnkoInternals.wrapContextIfNeeded(this, theme))
    view.init()
    setContentView(view)
    return view
}
