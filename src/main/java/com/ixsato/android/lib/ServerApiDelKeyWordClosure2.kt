/*
 * Turns any Throwable into a callback call with null payload, status 1, and the error text.
 */
package com.ixsato.android.lib

internal class ServerApiDelKeyWordClosure2 internal constructor(private val backcall: ((Any?, Int, String) -> Unit)) :
    (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        backcall(null, 1, "${p1.localizedMessage}-")
    }
}
