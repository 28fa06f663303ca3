/*
 * Empty onComplete handler for getUser; its single response has already reached Closure3.
 */
package com.ixsato.android.lib

object ServerApiGetUserClosure:()->Unit{
    override fun invoke() {
    }

}
