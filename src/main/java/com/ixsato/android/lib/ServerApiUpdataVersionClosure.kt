/*
 * No-op completion handler for the version update request.
 */
package com.ixsato.android.lib

object ServerApiUpdataVersionClosure: () -> Unit {
    override fun invoke() {
    }
}
