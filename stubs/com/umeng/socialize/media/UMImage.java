// Stand-in for the Umeng share SDK's UMImage (not served by any registry): an image to share, by address.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public enum CompressStyle {
        SCALE,
        QUALITY
    }

    /** How the SDK shrinks a large image before sending it. */
    public CompressStyle compressStyle = CompressStyle.SCALE;

    private final String imageUrl;
    private UMImage thumb;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String asUrlImage() {
        return imageUrl;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public UMImage getThumbImage() {
        return thumb;
    }
}
