/*
 * Builds a pool whose threads beyond core end after 60 idle seconds; because the queue is
 * unbounded, extra tasks wait in it and the pool stays at core threads.
 */
package com.fenrebex.sdk.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {
    public static ThreadPoolExecutor create(int core, int max, ThreadFactory factory) {
        return new ThreadPoolExecutor(core, max, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), factory);
    }
}
