/*
 * A Runnable that cancels the task's notification if one is set, and does nothing else.
 */
package com.fenrebex.sdk.download;

public final class IClosure5 implements Runnable {
    final DownloadTask task;

    public IClosure5(DownloadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (this.task.notification != null) {
            this.task.notification.cancel();
        }
    }
}
