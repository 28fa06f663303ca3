/*
 * Immutable download settings copied from a Builder. The Builder starts with defaults: timeouts of
 * 10000, 3 threads, 2 retries and 2 max tasks. Its build() must run before the DownloadConfig
 * constructor so that dao, saveFolder and both executors get filled in; DownloadManager.init runs
 * them in that order.
 */
package com.fenrebex.sdk.download;

import android.content.Context;

import com.fenrebex.sdk.concurrent.ThreadFactories;
import com.fenrebex.sdk.concurrent.ThreadPools;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class DownloadConfig {
    public final Context context;
    final String saveFolder;
    final DownloadDao dao;

    final int connectTimeout;
    final int readTimeout;
    final int threadCount;
    final int retryCount;
    final int maxTasks;

    final Executor taskExecutor;
    final Executor callbackExecutor;

    /**
     * Copies the builder's fields as they are and does not call build(), so an unbuilt builder
     * leaves dao, saveFolder and the executors null.
     */
    DownloadConfig(Builder builder) {
        context = builder.context;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        threadCount = builder.threadCount;
        retryCount = builder.retryCount;
        maxTasks = builder.maxTasks;

        taskExecutor = builder.taskExecutor;
        callbackExecutor = builder.callbackExecutor;
        dao = builder.dao;
        saveFolder = builder.saveFolder;
    }

    public static final class Builder {
        int connectTimeout = 10000;
        int readTimeout = 10000;
        int threadCount = 3;
        int retryCount = 2;
        int maxTasks = 2;

        Context context;

        Executor taskExecutor;
        Executor callbackExecutor;

        DownloadDao dao;
        String saveFolder;

        public Builder(Context context) {
            this.context = context;
        }

        final void build() {
            this.dao = new DownloadDao(context);
            try {
                // getExternalFilesDir can return null when external storage is unavailable; the
                // exception that follows is caught and the folder path falls back to empty.
                saveFolder = context.getExternalFilesDir("LKSDKDownload").getAbsolutePath() + "/app";
            } catch (Exception e) {
                saveFolder = "";
            }
            // An executor set on the builder is kept; otherwise one is made from ThreadPools, with
            // threadCount passed for both size arguments.
            if (taskExecutor == null) {
                taskExecutor = ThreadPools.create(threadCount, threadCount, ThreadFactories.DEFAULT);
            }
            if (callbackExecutor == null) {
                // A cached pool creates callback threads on demand and reuses idle ones.
                callbackExecutor = Executors.newCachedThreadPool();
            }
        }
    }
}
