/*
 * Click handler for the error dialog's right button: it dismisses FenreBexActivity's error dialog,
 * then closes the ad through closeAd, which finishes the activity.
 */
package com.fenrebex.sdk.ui;

import android.view.View;

/**
 * 退出视频播放器
 *
 */
final class ExitDialogListener implements View.OnClickListener {

    final FenreBexActivity activity;

    ExitDialogListener(FenreBexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.errorDialog.cancel();
        this.activity.closeAd();
    }
}
