/*
 * Callback that reports whether network connectivity is present after a change.
 */
package com.obrivia.mvp.framelibrary.face

interface NetChangeFace{
    fun onNetWorkChange(isConnectivity:Boolean)
}
