/*
 * Performs one API call as a Runnable. run calls executeRequest, which POSTs the request body
 * form-encoded and follows a 301 or 302 by recursing on the Location header. A 200 body is read as
 * UTF-8 and handed to response.parse. Results are posted through the Handler, so the callback runs
 * on that Handler's thread. IOExceptions climb back to run and trigger another attempt; other
 * failures become error codes at once: 300 for other statuses, 400 for an empty body or an
 * unexpected exception, and otherwise the parsed code.
 */
package com.fenrebex.sdk.api;

import android.os.Handler;
import android.text.TextUtils;

import com.fenrebex.sdk.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public final class ApiTask implements Runnable {
    private ApiRequest request;
    AdRequestCallback callback;
    private ApiResponse response;
    private Handler handler;
    /**
     * Counts retries already made. It is never reset, so it spans the whole life of this task.
     */
    private int retryCount;
    private SSLSocketFactory sslSocketFactory = createSslContext().getSocketFactory();
    private final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    public ApiTask(ApiRequest request, ApiResponse response, AdRequestCallback callback, Handler handler) {
        this.request = request;
        this.response = response;
        this.callback = callback;
        this.handler = handler;
    }

    /**
     * Passing all-null arguments to init makes JSSE use its default key managers, trust managers
     * and random source; any exception leaves the result null.
     */
    private static SSLContext createSslContext() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, null);
        } catch (Exception ignored) {
        }
        return sslContext;

    }

    /**
     * Posting defers the callback to the Handler's thread, and callback is read there, so a
     * callback cleared before the post runs receives nothing.
     */
    private void notifyError(final int errorCode, final String errorMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onFailure(errorCode,errorMsg);
            }
        });
    }

    private void notifySuccess(final Object data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onSuccess(data);
            }
        });
    }

    @Override
    public void run() {
        // Each failed attempt increments retryCount until it reaches getMaxRetries. For example,
        // with a limit of 2 the request is tried three times before error 200 is posted.
        while (true) {
            try {
                executeRequest(request.getUrl());
                break;
            } catch (IOException e) {
                if (retryCount < request.getMaxRetries()) {
                    retryCount++;
                } else {
                    notifyError(200, "");
                    break;
                }
            }
        }
    }

    /**
     * Only IOException escapes, so run retries network failures. MalformedURLException is an
     * IOException, so a bad URL is also retried before failing.
     */
    private void executeRequest(String url) throws IOException {
        URL newUrl = null;
        HttpURLConnection connection = null;
        DataOutputStream outputStream = null;
        BufferedInputStream bufferedInputStream = null;
        ByteArrayOutputStream baos = null;
        String location;
        try {
            newUrl = new URL(url);
            connection = (HttpURLConnection) newUrl.openConnection();
            connection.setRequestMethod("POST");
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            connection.setDoOutput(true);
            // Content-Length must count encoded bytes, not characters. With Android's default
            // UTF-8, "a=é" is 3 chars but 4 bytes.
            final byte[] data = request.getBody().getBytes();
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            connection.setRequestProperty("Content-Length", data.length + "");
            outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.write(data);
            int responseCode = connection.getResponseCode();
            new StringBuilder("req api:").append(request.getUrl())
                    .append("\nresponseCode:").append(responseCode);
            // Only 301 and 302 are followed; other 3xx codes fall to the last branch and report
            // 300. The nested call does all reporting for the new URL, and with an empty Location
            // nothing is posted.
            if (302 == responseCode || 301 == responseCode) {
                location = connection.getHeaderField("Location");
                // 从location获取头信息是新的地址
                if (!TextUtils.isEmpty(location)) {
                    new StringBuilder("req api:").append(request.getUrl())
                            .append("\nredirectUrl-->").append(location);
                    executeRequest(location);
                }
            }else if (connection.getResponseCode() == 200) {
                if (connection instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
                    ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
                }
                // The body is read to EOF before decoding, so a multi-byte UTF-8 character split
                // across 4096-byte chunks still decodes correctly.
                bufferedInputStream = new BufferedInputStream(connection.getInputStream());
                baos = new java.io.ByteArrayOutputStream();
                byte[] buff = new byte[4096];
                int len;
                while ((len = bufferedInputStream.read(buff)) != -1) {
                    baos.write(buff, 0, len);
                }
                String result = new String(baos.toByteArray(), "UTF-8");
                new StringBuilder("req api:").append(request.getUrl())
                        .append("\nresult-->").append(result);
                if (TextUtils.isEmpty(result)) {
                    notifyError(400, "");
                    return;
                }
                if (response != null) {
                    response.parse(result);
                    // Codes 0 and -104 both count as success. onSuccess runs on this thread before
                    // the parsed response is posted. A null response posts nothing.
                    if (response.code != 0 && response.code != -104) {
                        notifyError(response.code, response.message);
                        return;
                    } else {
                        request.onSuccess();
                        notifySuccess(response);
                    }
                }
            } else {
                notifyError(300, "");
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            notifyError(400, "");
        } finally {
            IoUtils.close(bufferedInputStream);
            IoUtils.close(baos);
            IoUtils.close(outputStream);
            if (connection != null) {
                // getInputStream throws on error statuses, so closing it is guarded before the
                // connection is released.
                try {
                    connection.getInputStream().close();
                } catch (Exception ignored) {
                }
                connection.disconnect();
            }
        }
    }
}
