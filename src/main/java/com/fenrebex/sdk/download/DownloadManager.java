/*
 * A process-wide singleton that sets up the download module. init runs once: it builds the config,
 * a DownloadTaskRegistry and a Handler, and registers a receiver for package-added and
 * package-replaced broadcasts. When a broadcast names the package of a completed task, the
 * receiver marks the task installed, reports and stores startState once, and posts
 * InstalledAppLauncher to the task's handler. Until init has run, taskPool is null and the
 * receiver ignores broadcasts.
 */
package com.fenrebex.sdk.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.Map;

public class DownloadManager {
    private static DownloadManager instance;
    private Context context;

    public DownloadTaskRegistry taskPool;
    public Handler mainHandler;
    private DownloadConfig config;

    private DownloadManager() {
    }

    /**
     * Creates the instance lazily; the second check inside the lock stops two threads that both
     * passed the first check from creating two instances.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) instance = new DownloadManager();
            }
        }
        return instance;
    }

    /**
     * After the first call, config is non-null, so later calls do nothing and the first context is
     * kept.
     */
    public synchronized final void init(final Context context) {
        if (config == null) {
            this.context = context;
            DownloadConfig.Builder builder = new DownloadConfig.Builder(context);
            builder.build();
            config = new DownloadConfig(builder);

            taskPool = new DownloadTaskRegistry(config);
            // A Handler made with no arguments binds to the calling thread's Looper and throws if
            // that thread has none, so init must run on a thread that has a Looper.
            mainHandler = new Handler();
            new StringBuilder("saveFolder==").append(config.saveFolder);
            // Keeps the receiver from being registered twice on the same context.
            if (!registered) {
                registered = true;
                final IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.PACKAGE_ADDED");
                filter.addAction("android.intent.action.PACKAGE_REPLACED");
                // Package broadcasts carry a "package:" URI, and an intent with data only matches
                // a filter that lists its scheme.
                filter.addDataScheme("package");
                this.context.registerReceiver(packageReceiver, filter);
            }
        }
    }

    // Marks completed downloads as installed once their package appears on the device
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if ((intent.getAction().equals("android.intent.action.PACKAGE_ADDED") || intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) && taskPool != null) {
                final DownloadTaskRegistry taskRegistry = taskPool;
                // For a URI such as "package:a.b" this gives "a.b".
                final String packageName = intent.getData().getSchemeSpecificPart();
                for (Map.Entry<String, DownloadTask> entry : taskRegistry.tasks.entrySet()) {
                    final DownloadTask task = entry.getValue();
                    // Every completed task with a matching package is handled, so several tasks
                    // for one package all switch to installed.
                    if (task.status == DownloadTask.DownloadStatus.Status_completed && task.taskInfo != null && packageName.equals(task.taskInfo.apkPackage)) {
                        task.setStatus(DownloadTask.DownloadStatus.Status_installed);
                        // startState is saved as 1 after reporting, so a later broadcast for the
                        // same task does not report event 4 again.
                        if (task.taskInfo.startState == 0) {
                            task.reportEvent(4);
                            task.taskInfo.startState = 1;
                            task.database.updateApkInfo(task.taskInfo);
                        }
                        // The launch runs on the task's handler, not inside onReceive.
                        task.handler.post(new InstalledAppLauncher(task, packageName));
                    }
                }
            }
        }
    };

    private boolean registered;
}
