/*
 * Shows the energy won in the treasure game, with a convert button and, when a share link exists,
 * a WeChat friend share. Converting closes the dialog and calls callback(0). Sharing builds a web
 * card from share_data and sends it through the Umeng ShareAction. Only a reported share result
 * closes the dialog and calls callback(1).
 */
package com.ixsato.android.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.ixsato.android.R
import com.ixsato.android.bean.ScavengerBean
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * 寻宝游戏结果弹框：展示获得的能量，可立即转换或分享给微信好友
 * @param callback 0：转换，1：分享成功
 */
class ScavengerDialog(
    context: Context,
    private val activity: Activity,
    private val data: ScavengerBean,
    private val callback: (Int) -> Unit
) : Dialog(context, R.style.YpDialog) {

    /**
     * Only a reported share result closes the dialog; an error just shows a toast, and start or
     * cancel do nothing, so the user can try again.
     */
    private val shareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA?) {}

        override fun onResult(platform: SHARE_MEDIA?) {
            if (isShowing) dismiss()
            // The value 1 tells the caller that a share finished, as opposed to 0 for convert.
            callback(1)
        }

        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show()
        }

        override fun onCancel(platform: SHARE_MEDIA?) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scavenger)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        findViewById<TextView>(R.id.tvTitle).text = data.title
        findViewById<TextView>(R.id.tvNum).apply {
            // An empty num hides the line completely instead of showing "name +".
            if (data.num.isEmpty()) visibility = View.GONE else text = "${data.num_name} +${data.num}"
        }
        findViewById<TextView>(R.id.tvTurn).apply {
            // When turn_num is empty, the button keeps the text from its layout.
            if (data.turn_num.isNotEmpty()) text = "立即转换（价值${data.turn_num}）"
            setOnClickListener {
                dismiss()
                callback(0)
            }
        }
        findViewById<TextView>(R.id.tvShare).apply {
            // The share button is hidden whenever share_data has no link, so share() is only
            // reached with a link.
            visibility = if (data.share_data.link.isEmpty()) View.GONE else View.VISIBLE
            setOnClickListener { share() }
        }
        findViewById<TextView>(R.id.tvClose).setOnClickListener { dismiss() }
    }

    // 分享链接给微信好友
    private fun share() {
        val shareData = data.share_data
        val web = UMWeb(shareData.link)
        web.title = shareData.title
        web.description = shareData.content
        // The thumbnail is added only when share_data has an image.
        if (shareData.pic.isNotEmpty()) web.setThumb(UMImage(context, shareData.pic))
        // The platform is fixed to WeChat friends, and the result comes back through
        // shareListener.
        ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withMedia(web).share()
    }
}
