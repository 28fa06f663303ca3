/*
 * Banner image loader that stretches each image to fill its ImageView and loads the path, treated
 * as a String, only when the view has no drawable yet.
 */
package com.ixsato.android.fragment

import android.content.Context
import android.widget.ImageView

import com.ixsato.android.utils.ImageViewBindings
import com.youth.banner.loader.ImageLoader

class MineFragmentSetBannerClosure: ImageLoader() {
    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        imageView!!.scaleType = ImageView.ScaleType.FIT_XY
        if(imageView.drawable == null){
            ImageViewBindings.setImage(imageView,path as String,null,"fitCenter")
        }

    }
}
