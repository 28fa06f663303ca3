/*
 * Maps a numeric error code to a user-facing message, covering HTTP statuses, the small codes set
 * by CustomObserver and several negative server codes.
 */
package com.ixsato.android.http.excption;

public class ErrorMessageFactory {

    public static String create(int code) {
        String msg = "";
        switch (code) {
            case 400:
                msg = "bad request";
                break;
            case 401:
                msg = "登录过期";
                break;
            // 404, 405 and 500 fall through to share one server-error message.
            case 404:
            case 405:
            case 500:
                msg = "服务器异常,请稍后再试";
                break;
            case 1: // 未连接到网络
                msg = "网络连接错误，请重试！";
                break;
            case 3:
                msg = "数据解析异常";
                break;
            case 7:
                msg = "网络连接超时";
                break;
            case 0:
                msg = "API错误";
                break;
            case -1000:
                msg = "用户不存在";
                break;
            case -1001:
                msg = "用户被禁用自";
                break;
            case -10021:
                msg = "密码错误";
                break;
            case -97:
                msg = "验证码错误";
                break;

            // Any unlisted code, such as the 4 and 8 that CustomObserver sets, lands here, so
            // every path returns non-empty text.
            default:
                msg = "未知错误";
        }
        return msg;
    }
}
