/*
 * Reports any Throwable as status 1 with a fixed message, ignoring the exception's own text.
 */
package com.ixsato.android.lib

internal class ServerApiGetCatHotSearchClosure2 internal constructor(private val backcall: ((Any?, Int, String) -> Unit)) :
    (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        backcall(null, 1, "数据请求失败")
    }
}
