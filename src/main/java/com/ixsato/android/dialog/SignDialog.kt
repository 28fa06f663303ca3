/*
 * Shows the daily sign poster and its title, with share, save and close buttons. Share and save
 * both close the dialog and pass adItemBean.data to SignPresenter.shareData; only the boolean
 * differs between them. The presenter does the actual share or save work.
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
import com.ixsato.android.presenter.SignPresenter
import com.ixsato.android.utils.ImageViewBind

/**
 * 日签弹框：签到送的当日海报（adItemBean.img），可分享或保存（adItemBean.data 为海报商品）
 */
class SignDialog(
    private val activity: Activity,
    private val adItemBean: AdItemBean,
    private val presenter: SignPresenter
) : Dialog(activity, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sign)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        // The activity is used to load the poster image.
        ImageViewBind.setImage(activity, findViewById<ImageView>(R.id.ivPic), adItemBean.img, imageOption = ImageViewBind.FIT_CENTER)
        findViewById<TextView>(R.id.tvTitle).text = adItemBean.title
        findViewById<TextView>(R.id.tvShare).setOnClickListener {
            dismiss()
            // The share button passes false; the save button below passes true with the same data.
            presenter.shareData(adItemBean.data, false)
        }
        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            dismiss()
            presenter.shareData(adItemBean.data, true)
        }
        // Close only dismisses and does not call the presenter.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
    }
}
