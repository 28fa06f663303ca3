package com.fenrebex.sdk.net;

/** The callers' callback: a failure reaches onError unless they take onFailure themselves. */
public interface AdRequestCallback extends com.fenrebex.sdk.api.AdRequestCallback {
    @Override
    default void onFailure(int errorCode, String errorMsg) {
        onError(errorCode, errorMsg);
    }

    default void onError(int errorCode, String errorMsg) {
    }
}
