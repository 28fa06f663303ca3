/*
 * Declares a two-method callback with argument-free success and error hooks.
 */
package com.ixsato.android.face

interface OnDataResult {
    fun onSuccess()
    fun onError()
}
