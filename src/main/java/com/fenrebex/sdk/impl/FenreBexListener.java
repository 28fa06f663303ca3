/*
 * Callback interface for ad playback start, completion, close and failure with an error code.
 */
package com.fenrebex.sdk.impl;

public interface FenreBexListener {
    void onPlayStart();

    /**
     * 播放完成
     */
    void onPlayComplete();

    /**
     * 关闭
     */
    void onClose();

    /**
     * 失败回调
     */
    void onFail(int errorCode, String message);
}
