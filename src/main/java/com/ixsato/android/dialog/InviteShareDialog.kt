/*
 * Bottom sheet that previews the poster from ShareBean.pic and offers five grid entries. The first
 * four share the image through the Umeng ShareAction to the matching SHARE_MEDIA platform, and the
 * fifth downloads it to the gallery through SaveBitmapToFile. Share results go through an internal
 * listener, which closes the sheet on a result and toasts on an error before forwarding each event
 * to the caller's UMShareListener. The names, icons and platforms arrays line up by index with the
 * grid positions.
 */
package com.ixsato.android.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.ixsato.android.R
import com.ixsato.android.adapter.SharePathAdapter
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.SaveBitmapToFile
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

/**
 * 邀请海报分享：预览海报图片，分享到微信、朋友圈、QQ、QQ空间或保存到相册
 * @param data 海报（pic）
 * @param listener 分享结果回调
 */
class InviteShareDialog(
    context: Context,
    private val data: ShareBean,
    private val activity: Activity,
    private val listener: UMShareListener
) : Dialog(context, R.style.YpDialog) {

    /**
     * Labels and icons must keep the same order as platforms; the extra trailing entry is the save
     * action, which has no platform.
     */
    private val names = arrayOf("微信好友", "朋友圈", "QQ好友", "QQ空间", "保存图片")
    private val icons = arrayOf(
        R.drawable.icon_share_wechat, R.drawable.icon_share_moments, R.drawable.icon_share_qq,
        R.drawable.icon_share_qzone, R.drawable.icon_share_save
    )
    private val platforms = arrayOf(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)

    // 分享结束关闭弹框，再转给调用方
    private val shareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA?) {
            listener.onStart(platform)
        }

        override fun onResult(platform: SHARE_MEDIA?) {
            // Only a result closes the sheet; after a cancel or an error it stays open, so the
            // user can pick another target.
            if (isShowing) dismiss()
            listener.onResult(platform)
        }

        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show()
            listener.onError(platform, t)
        }

        override fun onCancel(platform: SHARE_MEDIA?) {
            listener.onCancel(platform)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_invite_share)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        ImageViewBind.setImage(context, findViewById<ImageView>(R.id.ivPic), data.pic, imageOption = ImageViewBind.FIT_CENTER)
        findViewById<GridView>(R.id.gvShare).apply {
            numColumns = names.size
            adapter = SharePathAdapter(context, icons, names)
            // Positions 0 to 3 index platforms; position 4, and any position past the platform
            // count, goes to save.
            setOnItemClickListener { _, _, position, _ ->
                if (position < platforms.size) share(platforms[position]) else save()
            }
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
    }

    private fun share(platform: SHARE_MEDIA) {
        // An empty pic stops here with a toast, before any share request is built.
        if (data.pic.isEmpty()) {
            Toast.makeText(context, "海报获取失败，请重试", Toast.LENGTH_SHORT).show()
            return
        }
        val image = UMImage(context, data.pic)
        // SCALE compression applies to the main image; the thumbnail is a second UMImage built
        // from the same pic.
        image.compressStyle = UMImage.CompressStyle.SCALE
        image.setThumb(UMImage(context, data.pic))
        ShareAction(activity).setPlatform(platform).setCallback(shareListener).withMedia(image).share()
    }

    private fun save() {
        if (data.pic.isEmpty()) {
            Toast.makeText(context, "海报获取失败，请重试", Toast.LENGTH_SHORT).show()
            return
        }
        // The sheet is dismissed first, then the download starts with a one-element list.
        dismiss()
        SaveBitmapToFile(activity).downBitmap(arrayListOf(data.pic))
    }
}
