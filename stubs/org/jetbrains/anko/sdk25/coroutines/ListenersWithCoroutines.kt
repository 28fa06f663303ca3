// Stand-in for Anko 0.10.x (org.jetbrains.anko; its layout DSL artifacts are not served by any registry).
// Keeps only what the app calls: View.onClick { } (anko-sdk25-coroutines). The suspend handler is started
// on the clicking (main) thread with the plain stdlib coroutine machinery; kotlinx-coroutines is not needed.
package org.jetbrains.anko.sdk25.coroutines

import android.view.View
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

fun View.onClick(handler: suspend (v: View?) -> Unit) {
    setOnClickListener { v ->
        handler.startCoroutine(v, Continuation(EmptyCoroutineContext) { result -> result.getOrThrow() })
    }
}
