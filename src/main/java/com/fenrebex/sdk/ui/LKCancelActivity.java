/*
 * Asks whether to cancel the running download for the ad id passed in the Intent, offering buttons
 * to cancel or continue. It registers with EventCenter when created and closes itself when event 1
 * arrives for the same ad id. Every exit goes through dismiss, which unregisters first. Cancelling
 * marks the matching DownloadTask in DownloadManager's registry as stopped and canceled, reports
 * the cancel once, sets the canceled status and posts an IClosure5 to the task's handler.
 */
package com.fenrebex.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrebex.sdk.download.DownloadManager;
import com.fenrebex.sdk.download.DownloadTask;
import com.fenrebex.sdk.download.DownloadTaskRegistry;
import com.fenrebex.sdk.download.IClosure5;
import com.fenrebex.sdk.event.EventCenter;
import com.fenrebex.sdk.event.EventListener;
import com.fenrebex.sdk.utils.ResourceUtils;

/**
 * 下载取消提示页面
 */
public class LKCancelActivity extends Activity implements EventListener {
    String adId;

    /**
     * Unregistering before finish keeps EventCenter from calling back into a finished activity.
     */
    final void dismiss() {
        EventCenter.getInstance().unregister(this);
        finish();
    }

    @Override
    public final void onEvent(int event, int code, int what, Object obj) {
        // Matches on the object's string form, so any payload whose toString equals adId closes
        // the dialog.
        if (event == 1 && adId.equals(obj.toString())) {
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the dialog do not close it; only the two buttons or the back key do.
        setFinishOnTouchOutside(false);
        setContentView(ResourceUtils.getResourceId(getApplicationContext(),"layout","kd_downcancel"));
        Intent intent =getIntent();
        adId = intent.getStringExtra("adId");
        EventCenter.getInstance().register(this);
        TextView contentTv =findViewById(ResourceUtils.getResourceId(this,"id","kd_dialog_content"));
        final Button leftButton= findViewById(ResourceUtils.getResourceId(this,"id","kd_dialog_left"));
        final Button rightButton= findViewById(ResourceUtils.getResourceId(this,"id","kd_dialog_right"));
        contentTv.setText("是否取消下载？");
        leftButton.setText("取消下载");
        rightButton.setText("继续下载");
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LKCancelActivity.this.dismiss();
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadManager manager= DownloadManager.getInstance();
                String mAdId = adId;
                // Each lookup step is checked for null, and if there is no ad id, registry or
                // matching task, the dialog simply closes.
                if (!TextUtils.isEmpty(mAdId) && manager.taskPool != null) {
                    DownloadTaskRegistry taskPool = manager.taskPool;
                    if (taskPool.tasks != null) {
                        DownloadTask task = taskPool.tasks.get(mAdId);
                        if (task != null) {
                            task.stopped = true;
                            if (task.taskInfo != null) {
                                task.taskInfo.canceled = true;
                            }
                            // report the cancel only once and persist that it was reported
                            if (task.taskInfo != null && task.taskInfo.installState == 0) {
                                task.reportEvent(2);
                                task.taskInfo.installState = 1;
                                task.database.updateApkInfo(task.taskInfo);
                            }
                            // The status becomes canceled even when taskInfo is null; the
                            // IClosure5 built from the task then runs on the thread of the task's
                            // handler.
                            task.setStatus(DownloadTask.DownloadStatus.Status_canceled);
                            task.handler.post(new IClosure5(task));
                        }
                    }
                }
                LKCancelActivity.this.dismiss();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Only a non-empty id replaces the current one, so a relaunch without the extra keeps
            // the dialog tied to the earlier download.
            String adId = intent.getStringExtra("adId");
            if (!TextUtils.isEmpty(adId)) {
                this.adId = intent.getStringExtra("adId");
            }
        }
    }
}
