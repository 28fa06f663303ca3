/*
 * Posted by DownloadManager's package receiver after an install. It cancels the task's
 * notification, and then, only when the task's ad info is active, reports event 5 once, saves
 * finishState and launches the installed package.
 */
package com.fenrebex.sdk.download;

import com.fenrebex.sdk.utils.PackageUtils;

final class InstalledAppLauncher implements Runnable {
    final DownloadTask task;
    final String packageName;

    InstalledAppLauncher(DownloadTask task, String packageName) {
        this.task = task;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        if (this.task.notification != null) {
            this.task.notification.cancel();
        }
        // When the ad is inactive, only the notification is cancelled and finishState stays 0, so
        // a later run can still report and launch.
        if (this.task.adInfo.active) {
            if (this.task.taskInfo.finishState == 0) {
                this.task.reportEvent(5);
                this.task.taskInfo.finishState = 1;
                this.task.database.updateApkInfo(this.task.taskInfo);
            }
            PackageUtils.launchApp(this.task.params.config.context, this.packageName);
        }
    }
}
