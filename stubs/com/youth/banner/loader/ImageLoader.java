// Stand-in for youth Banner 1.x's ImageLoader (not served by any registry): the app subclasses it to load each banner image into the ImageView the banner creates.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
