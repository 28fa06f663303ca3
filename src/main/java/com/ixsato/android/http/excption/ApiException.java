/*
 * Exception that passes a numeric code and a user-facing display message to BaseException.
 */
package com.ixsato.android.http.excption;

import com.obrivia.mvp.framelibrary.http.exception.BaseException;

public class ApiException extends BaseException {
    public ApiException(int code, String displayMessage) {
        super(code, displayMessage);
    }
}
