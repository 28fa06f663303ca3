/*
 * Shows one image, loaded from url, fitted in the centre of a fullscreen black theme, and a tap on
 * it closes the dialog.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import com.ixsato.android.R
import com.ixsato.android.utils.ImageViewBind

/**
 * 全屏查看一张图片，点击关闭
 */
class ShowImagesDialog(context: Context, private val url: String) : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_show_images)
        // MATCH_PARENT on both sides makes the window cover the screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val ivImage = findViewById<ImageView>(R.id.ivImage)
        // ImageViewBind loads the URL into the view with fit-centre scaling, so the whole image
        // stays visible.
        ImageViewBind.setImage(context, ivImage, url, imageOption = ImageViewBind.FIT_CENTER)
        ivImage.setOnClickListener { dismiss() }
    }
}
