/*
 * Shows a home-page ad image in a centered dialog. Tapping the image closes the dialog and passes
 * the AdItemBean to AppRoute.adJump, which picks the destination; the close text only dismisses.
 */
package com.ixsato.android.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind

/**
 * 首页弹窗广告，点击图片按广告类型跳转
 */
class IndexAdDialog(private val activity: Activity, private val data: AdItemBean) : Dialog(activity, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_index_ad)
        // Width is 80% of the screen, e.g. 1080 px wide gives 864 px, and the height wraps the
        // content.
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        val ivAd = findViewById<ImageView>(R.id.ivAd)
        ImageViewBind.setImage(activity, ivAd, data.img, imageOption = ImageViewBind.FIT_CENTER)
        ivAd.setOnClickListener {
            dismiss()
            AppRoute.adJump(data)
        }
        findViewById<TextView>(R.id.tvClose).setOnClickListener { dismiss() }
    }
}
