/*
 * Shows a Bitmap in a plain ImageView that fills the window, and a tap on it closes the dialog.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import com.ixsato.android.R

/**
 * 查看一张图片：整屏显示，点一下关闭
 */
class ShowImageDialog(context: Context, private val bitmap: Bitmap) : Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val imageView = ImageView(context)
        imageView.setImageBitmap(bitmap)
        imageView.setOnClickListener { dismiss() }
        setContentView(imageView)
        // The window is made full size after the content is set, so the image area covers the
        // screen and any tap closes.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
