package com.fenrebex.sdk.ui;

import android.media.MediaPlayer;

final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    final FenreBexActivity activity;

    MediaErrorListener(FenreBexActivity fenreBexActivity) {
        this.activity = fenreBexActivity;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        FenreBexActivity.access$7600(this.activity);
        this.activity.mediaPlayer.reset();
        new StringBuilder("media onError what==").append(what).append(",extra==").append(extra);
        if (!this.activity.closing) {
            this.activity.notifyListener(803, 600, "广告视频播放失败");
        }
        FenreBexActivity.access$7700(this.activity);
        return false;
    }
}
