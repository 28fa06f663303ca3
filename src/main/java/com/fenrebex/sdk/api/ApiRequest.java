/*
 * Supplies ApiTask with the URL, POST body, success hook and retry limit.
 */
package com.fenrebex.sdk.api;

public interface ApiRequest {
    String getUrl();

    String getBody();

    void onSuccess();
    int getMaxRetries();
}
