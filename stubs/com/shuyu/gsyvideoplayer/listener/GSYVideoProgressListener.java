// Stand-in for GSYVideoPlayer's GSYVideoProgressListener (not served by any registry): the older all-int signature the app uses.
package com.shuyu.gsyvideoplayer.listener;

/** progress and secProgress in percent (played, buffered), currentPosition and duration in ms. */
public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
