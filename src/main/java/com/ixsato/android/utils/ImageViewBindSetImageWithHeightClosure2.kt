/*
 * Height-fitting Glide listener for animated GIF requests: once the GifDrawable loads, the
 * ImageView's layout height is computed from the supplied width and the GIF's intrinsic
 * dimensions, applied, and passed to the callback. Returning false from both methods leaves Glide
 * to deliver the GIF or the failure to its target as usual.
 */
package com.ixsato.android.utils

import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixsato.android.R

class ImageViewBindSetImageWithHeightClosure2(
    private val imageView: ImageView,
    private val width: Int,
    private val callback: ((height: Int) -> Unit)
) : RequestListener<GifDrawable> {

    override fun onResourceReady(
        resourceReady: GifDrawable?,
        model: Any?,
        target: Target<GifDrawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        // A null GifDrawable leaves the layout untouched and the callback uncalled.
        resourceReady?.let {
            val layoutParams = imageView.layoutParams
            // Keep the image's aspect ratio at the given width
            val aspectRatio = it.intrinsicWidth / it.intrinsicHeight.toFloat()
            layoutParams.height = (width / aspectRatio).toInt()
            imageView.layoutParams = layoutParams
            imageView.setImageResource(R.drawable.placeholder)
            callback(((width / aspectRatio).toInt()))
        }
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<GifDrawable>?,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }

}
