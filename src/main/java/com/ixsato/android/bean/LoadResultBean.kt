/*
 * Wraps an optional payload of any type with a code that defaults to 200 and an optional message.
 */
package com.ixsato.android.bean

class LoadResultBean<T> {
    var data: T? = null
    var code: Int = 200
    var message: String? = null
}
