/*
 * Always reports status 0, passing the response's err field as the payload whatever its value.
 */
package com.ixsato.android.lib

import com.ixsato.android.model.BaseResponse

internal class ServerApiDelKeyWordClosure3 internal constructor(private val backcall: ((Any?, Int, String) -> Unit)) :
    (BaseResponse<String>) -> Unit {
    override fun invoke(p1: BaseResponse<String>) {
        // A null err still goes through, so the receiver must handle a null payload.
        backcall(p1.err, 0, "")
    }
}
