/*
 * A url and a timeout in milliseconds, 10000 unless changed.
 */
package com.fenrebex.sdk.net;

public final class HttpRequest {
    public String url;
    public int timeout = 10000;

    public HttpRequest(String url) {
        this.url = url;
    }
}
