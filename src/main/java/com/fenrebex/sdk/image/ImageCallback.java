package com.fenrebex.sdk.image;

import android.graphics.Bitmap;

/** What a loaded image is handed to: a bitmap, or the bytes of a gif. */
public abstract class ImageCallback {
    public void onBitmap(Bitmap bitmap) {
        onBitmapLoaded(bitmap);
        onImageLoaded(bitmap);
    }

    public void onBytes(byte[] bytes) {
        onGifLoaded(bytes);
        onDataLoaded(bytes);
    }

    public void onBitmapLoaded(Bitmap bitmap) {
    }

    public void onImageLoaded(Bitmap bitmap) {
    }

    public void onGifLoaded(byte[] bytes) {
    }

    public void onDataLoaded(byte[] bytes) {
    }
}
