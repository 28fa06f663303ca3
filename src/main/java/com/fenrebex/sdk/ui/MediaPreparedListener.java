/*
 * Sets up the player UI once the media is prepared. It shows the control bar, resizes the video
 * view, hides the spinner and records the duration. It then fills either the countdown text or the
 * progress bar, depending on progressStyle, and starts playback unless paused, reporting events as
 * it goes.
 */
package com.fenrebex.sdk.ui;

import android.media.MediaPlayer;
import android.view.View;

import java.util.Locale;

final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    final FenreBexActivity activity;

    MediaPreparedListener(FenreBexActivity fenreBexActivity) {
        this.activity = fenreBexActivity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        this.activity.controlBar.setVisibility(View.VISIBLE);
        this.activity.resizeVideoView();
        if (this.activity.adInfo.progressStyle == 2) {
            this.activity.progressBar.setVisibility(View.VISIBLE);
        }
        this.activity.loadingView.clearAnimation();
        this.activity.loadingView.setVisibility(View.GONE);
        // MediaPlayer.getDuration gives milliseconds.
        this.activity.duration = this.activity.mediaPlayer.getDuration();
        new StringBuilder("media onPrepared videoDuration==").append(this.activity.duration);
        if (this.activity.adInfo.progressStyle == 1) {
            // Style 1 shows whole seconds by integer division, so 15500 ms shows "15秒" (15
            // seconds). Any other style uses a percentage bar with a maximum of 100.
            this.activity.countdownText.setText(
                String.format(Locale.getDefault(), "%d秒", this.activity.duration / 1000));
        } else {
            this.activity.progressBar.setMax(100);
        }
        // While paused, the player stays prepared but is not started and 800 is not sent. Event 1
        // is reported either way.
        if (!this.activity.paused) {
            this.activity.mediaPlayer.start();
            this.activity.notifyListener(800, 0, null);
        }
        this.activity.reportEvent(1);
        // A reportThreshold of zero or less sends event 6 at once on preparation, unless
        // progressEventSent is already set.
        if (!this.activity.progressEventSent && this.activity.adInfo.reportThreshold <= 0) {
            this.activity.reportEvent(6);
        }
    }
}
