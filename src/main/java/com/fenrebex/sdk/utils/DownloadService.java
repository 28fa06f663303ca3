/*
 * Queues an app download described by a JSON ad string. startDownload starts this service with
 * action sdkDownApp and the string under the "data" extra. onStartCommand parses that into AdInfo
 * and looks up a task with the same taskId in the DownloadManager's registry. If that task is
 * still in Status_init or Status_doing, a toast is shown. Otherwise it registers a new
 * DownloadTask and submits it to the registry's executor.
 */
package com.fenrebex.sdk.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenrebex.sdk.download.AdInfo;
import com.fenrebex.sdk.download.DownloadManager;
import com.fenrebex.sdk.download.DownloadTask;
import com.fenrebex.sdk.download.DownloadTaskRegistry;

public class DownloadService extends Service {
    public DownloadService() {
    }

    /**
     * The service is started, not bound, so any Context can call this.
     */
    public static void startDownload(Context context, String str) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("sdkDownApp");
        intent.putExtra("data", str);
        context.startService(intent);
    }

    /**
     * Binding is not supported, so the service only works through startService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only an intent with action sdkDownApp and non-empty data is acted on. Anything else goes
        // straight to the default return.
        if (intent != null && intent.getAction().equals("sdkDownApp")) {
            String data = intent.getStringExtra("data");
            if (!TextUtils.isEmpty(data)) {
                // init runs with the application context on every qualifying start command, before
                // parsing.
                DownloadManager.getInstance().init(getApplicationContext());
                AdInfo adInfo = AdJsonUtils.parseAdInfo(data);
                DownloadManager downloadManager = DownloadManager.getInstance();
                // An empty downloadUrl ends processing without creating a task.
                if (!TextUtils.isEmpty(adInfo.downloadUrl)) {
                    DownloadTaskRegistry downloadTaskRegistry = downloadManager.taskPool;
                    String taskId = adInfo.taskId;
                    DownloadTask downloadTask = downloadTaskRegistry.tasks.get(taskId);
                    boolean exists = false;
                    // A task in Status_init or Status_doing counts as running: the toast "正在下载"
                    // (downloading) is shown and no new task is made. Any other status removes the
                    // old entry so a fresh task replaces it.
                    if (downloadTask != null) {
                        if (downloadTask.status == DownloadTask.DownloadStatus.Status_init
                                || downloadTask.status == DownloadTask.DownloadStatus.Status_doing) {
                            Toast.makeText(downloadTaskRegistry.config.context, "正在下载", Toast.LENGTH_SHORT).show();
                            new StringBuilder("task(").append(taskId).append(") is exist ,taskStatus=")
                                    .append(downloadTask.status.toString());
                            exists = true;
                        } else {
                            new StringBuilder("task(").append(taskId).append(") is exist ,taskStatus=")
                                    .append(downloadTask.status.toString()).append(" need reCheck");
                            downloadTaskRegistry.tasks.remove(taskId);
                        }
                    }
                    if (!exists) {
                        // The task is put in the registry under its taskId before it runs, so a
                        // repeat request finds it while it is running.
                        DownloadTask task = new DownloadTask(downloadManager.taskPool, adInfo, downloadManager.mainHandler);
                        DownloadTaskRegistry registry = downloadManager.taskPool;
                        registry.tasks.put(task.adInfo.taskId, task);
                        registry.workExecutor.execute(task);
                    }
                }
            }
        }
        // The base Service's default return value decides restart behaviour, which is START_STICKY
        // for apps targeting API 5 or later.
        return super.onStartCommand(intent, flags, startId);
    }
}
