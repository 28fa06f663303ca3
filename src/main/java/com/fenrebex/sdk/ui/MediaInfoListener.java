/*
 * Shows or hides the activity's loading spinner as MediaPlayer reports buffering stalls.
 */
package com.fenrebex.sdk.ui;

import android.media.MediaPlayer;
import android.view.View;

final class MediaInfoListener implements MediaPlayer.OnInfoListener {
    final FenreBexActivity activity;

    MediaInfoListener(FenreBexActivity fenreBexActivity) {
        this.activity = fenreBexActivity;
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        new StringBuilder("media onInfo what==").append(what).append(",extra==").append(extra);
        // 701 and 702 are MediaPlayer.MEDIA_INFO_BUFFERING_START and MEDIA_INFO_BUFFERING_END.
        // Start animates and shows the spinner, and end stops and hides it.
        if (what == 701) {
            this.activity.loadingView.startAnimation(this.activity.loadingAnimation);
            this.activity.loadingView.setVisibility(View.VISIBLE);
            return false;
        } else if (what != 702) {
            // Every branch returns false, so no info event is marked handled, and codes other than
            // 701 and 702 change nothing.
            return false;
        } else {
            this.activity.loadingView.clearAnimation();
            this.activity.loadingView.setVisibility(View.GONE);
            return false;
        }
    }
}
