/*
 * A request's two outcomes: the parsed data, or an error code and message.
 */
package com.fenrebex.sdk.api;

public interface AdRequestCallback {
    void onSuccess(Object data);

    void onFailure(int errorCode, String errorMsg);
}
