/*
 * MZViewHolder that shows one image URL per banner page. createView must run before onBind,
 * because onBind fills the ImageView that createView made.
 */
package com.ixsato.android.banner

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.ixsato.android.utils.ImageViewBind

/**
 * A banner page showing one picture (url).
 */
class BannerViewHolder(private val context: Context) : MZViewHolder<String> {
    private lateinit var imageView: ImageView

    override fun createView(context: Context): View {
        imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return imageView
    }

    override fun onBind(context: Context, position: Int, data: String) {
        // Loads the image with the constructor's context, not the one passed to onBind.
        ImageViewBind.setImage(this.context, imageView, data, imageOption = ImageViewBind.FIT_CENTER)
    }
}
