/*
 * Runs each request as an ApiTask on a cached thread pool, which reuses idle threads and starts a
 * new one whenever none is free, so requests never wait behind each other. Each task also gets a
 * handler on the main looper. The single instance is made lazily under the class lock, and send is
 * only another name for request.
 */
package com.fenrebex.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.fenrebex.sdk.api.AdRequestCallback;
import com.fenrebex.sdk.api.ApiRequest;
import com.fenrebex.sdk.api.ApiResponse;
import com.fenrebex.sdk.api.ApiTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends the SDK's requests (ApiTask) off the main thread; the callback is told on the main thread. */
public final class AdRequestManager {
    private static AdRequestManager instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized AdRequestManager getInstance() {
        if (instance == null) {
            instance = new AdRequestManager();
        }
        return instance;
    }

    public void request(ApiRequest request, ApiResponse response, AdRequestCallback callback) {
        executor.execute(new ApiTask(request, response, callback, handler));
    }

    public void send(ApiRequest request, ApiResponse response, AdRequestCallback callback) {
        request(request, response, callback);
    }
}
