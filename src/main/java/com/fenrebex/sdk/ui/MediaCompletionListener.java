package com.fenrebex.sdk.ui;

import android.media.MediaPlayer;

final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    final FenreBexActivity activity;

    MediaCompletionListener(FenreBexActivity fenreBexActivity) {
        this.activity = fenreBexActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (!this.activity.backEnabled) {
            if (!this.activity.closing) {
                this.activity.notifyListener(804, 0, null);
                if (this.activity.adInfo.completionMode == 1) {
                    FenreBexActivity.access$7400(this.activity);
                } else {
                    if (this.activity.adInfo.progressStyle == 2) {
                        this.activity.progressBar.setSecondaryProgress(100);
                    }
                    FenreBexActivity.access$7500(this.activity);
                }
            }
            if (this.activity.closing) {
                this.activity.mediaPlayer.seekTo(0);
                this.activity.mediaPlayer.start();
                if (this.activity.adInfo.progressStyle == 2) {
                    this.activity.progressBar.setSecondaryProgress(0);
                }
            }
        }
    }
}
