/*
 * Hooks for a view's image load; ImageLoader2 calls onLoadingStarted before queuing and
 * onLoadingComplete with the bitmap.
 */
package com.fenrebex.sdk.image;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadListener {
    void onLoadingStarted(String url, View view);

    void onLoadingFailed(String url, View view, LoadFailReason failReason);

    void onLoadingComplete(String url, View view, Bitmap bitmap);

    void onLoadingCancelled(String url, View view);
}
