/*
 * A Target that carries only a url and no view, so a load for it is never cancelled by a view
 * going away and is used just to fetch image data.
 */
package com.fenrebex.sdk.image;

import android.text.TextUtils;
import android.view.View;

/**
 * 获取图片bytes任务
 */
public final class ImageLoadTask implements Target {
    /**
     * the url to download
     */
    protected final String url;

    /**
     * @param url the url to download
     */
    public ImageLoadTask(String url) {
        this.url = url;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public int keyHash() {
        // The key is url.hashCode(), so tasks for the same url share a key; a null or empty url
        // falls back to this object's identity hash.
        return TextUtils.isEmpty(url) ? super.hashCode() : url.hashCode();
    }

    @Override
    public boolean isGone() {
        return false;
    }
}
