/*
 * Reports a failure to backcall as status 1, with no data and the throwable's localized message
 * followed by "-".
 */
package com.ixsato.android.lib

internal class ServerApiGetNoticeDataClosure2(private val backcall: (data: Any?, status: Int, msg: String) -> Unit) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        backcall(null, 1, e.localizedMessage + "-")
    }
}
