/*
 * Shared download state: the task and callback executors taken from DownloadConfig, plus tasks
 * keyed by string.
 */
package com.fenrebex.sdk.download;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class DownloadTaskRegistry {
    public Executor workExecutor;
    Executor callbackExecutor;
    /**
     * Single calls are synchronized, but iterating still needs a synchronized block on the map.
     */
    public final Map<String, DownloadTask> tasks =
            Collections.synchronizedMap(new HashMap<String, DownloadTask>());
    public final DownloadConfig config;


    DownloadTaskRegistry(DownloadConfig config) {
        this.config = config;
        this.workExecutor = config.taskExecutor;
        this.callbackExecutor = config.callbackExecutor;
    }
}
