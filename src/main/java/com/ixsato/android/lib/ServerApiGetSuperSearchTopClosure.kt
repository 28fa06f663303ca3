/*
 * Completion handler for getSuperSearchTop; it does nothing, because results arrive through
 * onNext.
 */
package com.ixsato.android.lib

object ServerApiGetSuperSearchTopClosure:()->Unit{
    override fun invoke() {
    }
}
