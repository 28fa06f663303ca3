/*
 * Opens HttpURLConnections that use the request's timeout for both connecting and reading and do
 * not follow redirects, so a 3xx answer comes back as it is; connect also opens the link.
 */
package com.fenrebex.sdk.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/** Plain HttpURLConnection GETs; redirects are left to the callers, who follow them. */
public final class HttpClient {
    public static HttpURLConnection openConnection(HttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setConnectTimeout(request.timeout);
        connection.setReadTimeout(request.timeout);
        connection.setInstanceFollowRedirects(false);
        return connection;
    }

    public static HttpURLConnection connect(HttpRequest request) throws IOException {
        HttpURLConnection connection = openConnection(request);
        connection.connect();
        return connection;
    }

    /**
     * Takes the first value of the first header named Content-Length in any letter case, trimmed;
     * a missing header or a non-number gives -1. For Content-Length: 2048 the result is 2048.
     */
    public static long parseContentLength(Map<String, List<String>> headers) {
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if ("Content-Length".equalsIgnoreCase(header.getKey()) && !header.getValue().isEmpty()) {
                try {
                    return Long.parseLong(header.getValue().get(0).trim());
                } catch (NumberFormatException e) {
                    return -1L;
                }
            }
        }
        return -1L;
    }
}
