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
        FenreBexActivity.access$4800(this.activity, bitmap);
        FenreBexActivity.access$3900(this.activity);
    }

    @Override
    public final void onGifLoaded(byte[] bArr) {
        FenreBexActivity.access$3900(this.activity);
        ((GifView) this.activity.adCard).setIsRound(true);
        ((GifView) this.activity.adCard).setMovie(bArr);
    }
}
