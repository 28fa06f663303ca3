/*
 * Its seek callback body is empty, so a completed seek, such as the replay seekTo(0), triggers no
 * UI change.
 */
package com.fenrebex.sdk.ui;

import android.media.MediaPlayer;

final class MediaSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final FenreBexActivity activity;

    MediaSeekCompleteListener(FenreBexActivity fenreBexActivity) {
        this.activity = fenreBexActivity;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mp) {
    }
}
