/*
 * A Runnable that cancels the task's notification when one is set, and nothing more.
 */
package com.fenrebex.sdk.download;

final class IClosure8 implements Runnable {
    final DownloadTask task;

    IClosure8(DownloadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (this.task.notification != null) {
            this.task.notification.cancel();
        }
    }
}
