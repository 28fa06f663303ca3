/*
 * Its body is empty, so size changes adjust nothing; the layout is sized by resizeVideoView in the
 * prepared listener.
 */
package com.fenrebex.sdk.ui;

import android.media.MediaPlayer;

final class MediaVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final FenreBexActivity activity;

    MediaVideoSizeListener(FenreBexActivity fenreBexActivity) {
        this.activity = fenreBexActivity;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }
}
