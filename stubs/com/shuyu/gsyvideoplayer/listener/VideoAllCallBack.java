// Stand-in for GSYVideoPlayer's VideoAllCallBack (not served by any registry): only the callbacks the app overrides.
package com.shuyu.gsyvideoplayer.listener;

/** What the player reports: objects[0] is the title, objects[1] the player. */
public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onPlayError(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
