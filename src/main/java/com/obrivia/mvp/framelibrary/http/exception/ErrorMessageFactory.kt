/*
 * Turns a BaseException code into a short Chinese message that can be shown to the user.
 */
package com.obrivia.mvp.framelibrary.http.exception

class ErrorMessageFactory{
    fun getErrorMessage(code:Int):String{
        // Codes with no branch, such as 404 or NOLOGIN, give an empty string, as API_ERROR does.
        return  when(code){
            BaseException.ERROR_HTTP_400 -> "错误的连接"
            BaseException.ERROR_HTTP_500 -> "服务器异常，请重试"
            BaseException.ERROR_HTTP_504 -> "网络请求超时，请重试"
            BaseException.SOCKET_TIMEOUT_ERROR -> "网络连接超时"
            BaseException.API_ERROR -> ""
            BaseException.JSON_ERROR -> "数据解析异常"
            BaseException.NETWORK_ERROR -> "网络连接错误，请重试！"
            else ->""
        }
    }
}
