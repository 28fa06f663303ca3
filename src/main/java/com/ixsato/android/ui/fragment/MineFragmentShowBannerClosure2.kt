/*
 * Banner image loader that draws each banner path, cast to String, into its ImageView with the
 * round option.
 */
package com.ixsato.android.ui.fragment

import android.content.Context
import android.widget.ImageView

import com.ixsato.android.utils.ImageViewBind
import com.youth.banner.loader.ImageLoader

//广告轮播图
class MineFragmentShowBannerClosure2 : ImageLoader() {

    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        imageView?.let {
            // Skips null paths and views that already show a drawable.
            if (imageView.drawable == null && path != null)
                ImageViewBind.setImage(context, imageView, path as String, imageOption = "round")
        }
    }

}
