/*
 * Image-load callback that stores the loaded bitmap in the helper's largeIcon, which show applies
 * on its next update; raw byte data is ignored.
 */
package com.fenrebex.sdk.download;

import android.graphics.Bitmap;

import com.fenrebex.sdk.image.ImageCallback;

final class NotificationHelper$1 extends ImageCallback{
    final NotificationHelper helper;
    NotificationHelper$1(NotificationHelper helper){
        this.helper = helper;
    }
    @Override
    public final void onImageLoaded(Bitmap bitmap) {
        helper.largeIcon = bitmap;
    }

    @Override
    public final void onDataLoaded(byte[] bArr) {
    }
}
