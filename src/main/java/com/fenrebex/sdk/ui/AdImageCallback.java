/*
 * Feeds images from the image loader into the activity's ad card. Bitmaps go through setCardImage,
 * while GIF bytes are handed straight to the card as a rounded GifView.
 */
package com.fenrebex.sdk.ui;

import android.graphics.Bitmap;

import com.fenrebex.sdk.image.ImageCallback;

final class AdImageCallback extends ImageCallback {
    final FenreBexActivity activity;

    AdImageCallback(FenreBexActivity fenreBexActivity) {
        this.activity = fenreBexActivity;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        this.activity.setCardImage(bitmap);
    }

    /**
     * The card is cast to GifView here, so a GIF result needs adCard to be a GifView or a
     * ClassCastException follows.
     */
    @Override
    public final void onGifLoaded(byte[] bArr) {
        ((GifView) this.activity.adCard).setIsRound(true);
        ((GifView) this.activity.adCard).setMovie(bArr);
    }
}
