/*
 * Shows a gif ad as a still image stretched to the view: setMovie decodes the bytes with
 * BitmapFactory, which yields a single frame, and null bytes leave the current image in place.
 */
package com.fenrebex.sdk.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/** The ad card of a gif ad: shows the gif's picture. */
public class GifView extends ImageView {
    private boolean round;

    public GifView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public void setIsRound(boolean round) {
        this.round = round;
    }

    public void setMovie(byte[] bytes) {
        if (bytes != null) {
            setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
    }
}
