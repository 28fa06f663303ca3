/*
 * Click handler for the error dialog's left button: it only dismisses FenreBexActivity's error
 * dialog and leaves the activity open.
 */
package com.fenrebex.sdk.ui;

import android.view.View;

/**
 * 取消退出视频播放器
 *
 */
final class CancelDialogListener implements View.OnClickListener {

    final FenreBexActivity activity;

    CancelDialogListener(FenreBexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.errorDialog.cancel();
    }

}
