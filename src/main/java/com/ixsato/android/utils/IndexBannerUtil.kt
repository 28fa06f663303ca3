/*
 * Configures a banner carousel with a list of image URLs and starts it; each page's image is
 * loaded through ImageViewBind.setImage with center-crop scaling by an inline ImageLoader.
 */
package com.ixsato.android.utils

import android.content.Context
import android.widget.ImageView
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import java.util.ArrayList

object IndexBannerUtil {
    fun startBanner(banner: Banner, imageList: ArrayList<String>) {
        banner.setBannerStyle(1)
            .setImages(imageList)
            .setIndicatorGravity(7)
            .setDelayTime(3000)
            .setOffscreenPageLimit(1)
            .setImageLoader(object : ImageLoader() {
                override fun displayImage(
                    context: Context?,
                    path: Any?,
                    imageView: ImageView?
                ) {
                    imageView?.let {
                        // An ImageView that already holds a drawable is not reloaded, and a null
                        // path loads nothing.
                        if (it.drawable == null && path != null) {
                            // A path that is not a String throws ClassCastException here.
                            val url: String = path as String
                            if (url.endsWith(".gif")) {
                                ImageViewBind.setImage(context, imageView, url, null, "centerCrop", 0)
                            } else {
                                ImageViewBind.setImage(context, imageView, url, null, "centerCrop", 0)
                            }
                        }
                    }
                }

            })
            .start()
    }
}
