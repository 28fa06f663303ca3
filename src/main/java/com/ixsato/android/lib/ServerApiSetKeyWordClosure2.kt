/*
 * Reports a setKeyWord stream error as code 1, with a message ending in "-".
 */
package com.ixsato.android.lib

class ServerApiSetKeyWordClosure2(private val backcall:(data: Any?, status:Int, err:String)->Unit):(Throwable)->Unit {
    override fun invoke(e: Throwable) {
        backcall(null, 1, e.localizedMessage+"-")
    }

}
