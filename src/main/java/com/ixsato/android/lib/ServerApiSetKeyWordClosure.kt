/*
 * No-op completion handler passed to subscribeBy by setKeyWord.
 */
package com.ixsato.android.lib

object ServerApiSetKeyWordClosure:()->Unit{
    override fun invoke() {

    }
}
