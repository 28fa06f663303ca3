/*
 * Mirrors the MediaPlayer buffering percentage onto the activity's progress bar and removes the
 * loading spinner once the buffer is full.
 */
package com.fenrebex.sdk.ui;

import android.media.MediaPlayer;
import android.view.View;

final class MediaBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final FenreBexActivity activity;

    MediaBufferingListener(FenreBexActivity fenreBexActivity) {
        this.activity = fenreBexActivity;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The bar is written only when it exists and the value changed, so 40 followed by 40 is
        // skipped.
        if (!(this.activity.progressBar == null
            || this.activity.progressBar.getProgress() == percent)) {
            this.activity.progressBar.setProgress(percent);
        }
        // 8 is View.GONE, so the spinner's animation is stopped and the view hidden only once, at
        // 100 percent.
        if (percent == 100 && this.activity.loadingView.getVisibility() != 8) {
            this.activity.loadingView.clearAnimation();
            this.activity.loadingView.setVisibility(View.GONE);
        }
    }
}
