/*
 * Full-screen guide image that closes on a single tap. The image is read from imageRes when the
 * dialog is first created, so showOrderImage, showOrderGuide or a subclass must set it before the
 * first show; later changes do not replace the image.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import com.ixsato.android.R

/**
 * 新手引导：铺满屏幕的引导图，点一下关闭
 */
open class GuideDialog(context: Context) : Dialog(context, R.style.YpDialog) {

    /**
     * Protected so subclasses can choose their own guide image; the default is the order-page
     * guide.
     */
    protected var imageRes = R.mipmap.guide_order

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_guide)
        // MATCH_PARENT in both directions so the guide image covers the whole screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        findViewById<ImageView>(R.id.ivGuide).apply {
            setImageResource(imageRes)
            // The image itself is the only close control.
            setOnClickListener { dismiss() }
        }
    }

    /** 订单页的引导 */
    fun showOrderImage() {
        // Matches the default, so this only matters after a different image was set.
        imageRes = R.mipmap.guide_order
    }

    /** 订单详情的引导 */
    fun showOrderGuide() {
        imageRes = R.mipmap.guide_order_detail
    }
}
