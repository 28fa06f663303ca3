/*
 * Makes the SDK's daemon threads, named fenrebex-download- plus a counter that starts at one and
 * is shared by every thread this factory makes.
 */
package com.fenrebex.sdk.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadFactories {
    public static final ThreadFactory DEFAULT = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "fenrebex-download-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    };
}
