/*
 * Exception carrying a numeric code and a display message; the named codes mix small internal
 * categories, HTTP statuses and larger service-specific values.
 */
package com.obrivia.mvp.framelibrary.http.exception

/**
 * Both fields are mutable; the default code 0 equals API_ERROR.
 */
open class BaseException(var code:Int =0,var displayMessage: String? = "") : Exception() {

    companion object {
        val ALIBC_AUTH_ERROR = 30002
        val API_ERROR = 0
        val NETWORK_ERROR = 1
        val JSON_ERROR = 3
        val UNKNOWN_ERROR = 4
        val SOCKET_TIMEOUT_ERROR = 7
        val SOCKET_ERROR = 8
        val ERROR_HTTP_400 = 400
        val ERROR_HTTP_404 = 404
        val ERROR_HTTP_500 = 500
        val NOLOGIN = 20001
        val NO_SOFT_ID = 20009
        val ERROR_API_TOKEN = 401
        val ERROR_HTTP_504 = 504
        val ERROR_HTTP_405 = 405
    }
}
