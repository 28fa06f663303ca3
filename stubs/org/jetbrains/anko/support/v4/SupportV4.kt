// Stand-in for Anko 0.10.x (org.jetbrains.anko; its layout DSL artifacts are not served by any registry).
// Keeps only what the app calls: the viewPager builder and Fragment.toast (anko-support-v4[-commons]).
package org.jetbrains.anko.support.v4

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.ViewManager
import android.widget.Toast
import org.jetbrains.anko.custom.ankoView

open class _ViewPager(ctx: Context) : ViewPager(ctx)

inline fun ViewManager.viewPager(init: _ViewPager.() -> Unit = {}): ViewPager =
    ankoView({ _ViewPager(it) }, 0, init)

/** Shows a short toast in the fragment's activity. */
fun Fragment.toast(message: CharSequence): Toast =
    Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).apply { show() }
