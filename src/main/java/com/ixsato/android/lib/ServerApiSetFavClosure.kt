/*
 * No-op onComplete handler passed to subscribeBy by setFav.
 */
package com.ixsato.android.lib

object ServerApiSetFavClosure: () -> Unit {
    override fun invoke() {
    }
}
