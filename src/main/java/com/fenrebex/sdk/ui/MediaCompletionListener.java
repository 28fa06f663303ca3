/*
 * Handles the end of playback whenever backEnabled is false.
 */
package com.fenrebex.sdk.ui;

import android.media.MediaPlayer;

final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    final FenreBexActivity activity;

    MediaCompletionListener(FenreBexActivity fenreBexActivity) {
        this.activity = fenreBexActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // When not closing, it notifies 804. With completionMode 1 it then closes the ad.
        // Otherwise, for progress style 2, it fills the secondary progress to 100.
        if (!this.activity.backEnabled) {
            if (!this.activity.closing) {
                this.activity.notifyListener(804, 0, null);
                if (this.activity.adInfo.completionMode == 1) {
                    this.activity.closeAd();
                } else {
                    if (this.activity.adInfo.progressStyle == 2) {
                        this.activity.progressBar.setSecondaryProgress(100);
                    }
                }
            }
            // closing is read again after the block above, so its value at this point decides
            // whether the video loops from 0, with secondary progress reset to 0 for style 2.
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
