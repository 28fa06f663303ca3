/*
 * On a player error it resets mediaPlayer and notifies 803 with code 600 and the message "ad video
 * playback failed", unless the ad is closing. It then shows the error dialog.
 */
package com.fenrebex.sdk.ui;

import android.media.MediaPlayer;

final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    final FenreBexActivity activity;

    MediaErrorListener(FenreBexActivity fenreBexActivity) {
        this.activity = fenreBexActivity;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        this.activity.mediaPlayer.reset();
        new StringBuilder("media onError what==").append(what).append(",extra==").append(extra);
        if (!this.activity.closing) {
            this.activity.notifyListener(803, 600, "广告视频播放失败");
        }
        // The dialog is shown even while closing. Only the listener notification is suppressed.
        this.activity.showErrorDialog();
        return false;
    }
}
