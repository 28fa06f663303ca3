/*
 * Supplies the banner with Fresco image views and loads each banner entry by treating its path as
 * a URI string.
 */
package com.ixsato.android.fragment.index

import android.content.Context
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.youth.banner.loader.ImageLoader

class IndexFirstItemIndexFirstItemHeaderUICreateViewClosure1x2x1x1x1: ImageLoader() {
    /**
     * Expects the view made by createImageView and a String path; the casts throw otherwise.
     */
    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        (imageView as SimpleDraweeView).setImageURI(path as String)
    }

    override fun createImageView(context: Context?): ImageView {
        return SimpleDraweeView(context)
    }
}
