/*
 * Bottom share sheet that picks its channel list each time it is shown. show() chooses five link
 * channels, including copy link, or four image channels, including save. The grid then routes the
 * tapped name through onChannel. A channel shares a link card from shareData, one image through
 * Umeng, or several images saved locally and sent to WeChat or QQ by intent. shareListener closes
 * the sheet when a share returns a result and passes every event on to the caller's listener.
 * show(picList) and showNoPic(data) each clear the other source so the two never mix.
 */
package com.ixsato.android.dialog

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import android.widget.Toast
import com.ixsato.android.R
import com.ixsato.android.adapter.SharePathAdapter
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.bean.enums.ShareEnum
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.face.SaveBitmapFace
import com.ixsato.android.utils.AppUtils
import com.ixsato.android.utils.SaveBitmapToFile
import com.ixsato.android.utils.SharedUtil
import com.ixsato.android.utils.Util
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import java.io.File

/**
 * 底部分享弹框：show(图片) 分享图片到微信、朋友圈、QQ或保存到相册；showNoPic(分享数据) 分享链接，可复制链接
 * @param shareData 直接 show() 时分享的数据
 * @param click 分享为可点击的链接卡片，否则分享数据里的图片
 * @param listener 分享结果回调
 * @param title 弹框标题
 */
class ShareDialog(
    context: Context?,
    private var shareData: ShareBean?,
    private val activity: Activity?,
    private val click: Boolean = false,
    private val listener: UMShareListener? = null,
    private val title: String = "分享到"
) : Dialog(context!!, R.style.YpDialog) {

    // 旧版调用：分享数据为可点击的链接卡片，结果回调给 listener
    constructor(context: Context?, shareData: ShareBean?, activity: Activity?, listener: UMShareListener?) :
        this(context, shareData, activity, true, listener)

    /**
     * When this list is not empty it wins over shareData.pic and turns off link mode.
     */
    private var picList = ArrayList<String>()
    /**
     * The entries line up with grid positions, so names[position] is the tapped channel; it is
     * rebuilt on each show().
     */
    private var names = arrayOf<String>()

    // 分享结束关闭弹框，再转给调用方
    private val shareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA?) {
            listener?.onStart(platform)
        }

        override fun onResult(platform: SHARE_MEDIA?) {
            // Only a real result closes the sheet, so after a cancel or an error the user can pick
            // again.
            if (isShowing) dismiss()
            listener?.onResult(platform)
        }

        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
            // The toast appears on every error, and the caller's listener still gets the error.
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show()
            listener?.onError(platform, t)
        }

        override fun onCancel(platform: SHARE_MEDIA?) {
            listener?.onCancel(platform)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_share)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        findViewById<TextView>(R.id.tvTitle).text = title
        // names is read when the tap happens, so the listener always matches the channels from the
        // latest show().
        findViewById<GridView>(R.id.gvShare).setOnItemClickListener { _, _, position, _ -> onChannel(names[position]) }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
    }

    // 旧版调用（onResume 时）：重新挂上分享渠道的点击
    fun setItemClickListener() {
        // The safe call makes this do nothing before onCreate has set the layout.
        findViewById<GridView>(R.id.gvShare)?.setOnItemClickListener { _, _, position, _ -> onChannel(names[position]) }
    }

    override fun show() {
        // onCreate runs during the first super.show(), so the grid view only exists after this
        // call; configuring it earlier would fail.
        super.show()
        // For example, click=true, an empty picList and a link set give the five link channels; a
        // picList or click=false gives the four image channels.
        names = if (isLink()) arrayOf("微信好友", "朋友圈", "QQ好友", "QQ空间", "复制链接")
        else arrayOf("微信好友", "朋友圈", "QQ好友", "保存图片")
        val icons = names.map { icon(it) }.toTypedArray()
        findViewById<GridView>(R.id.gvShare).apply {
            // The column count equals the number of channels, so all channels sit in one row.
            numColumns = names.size
            adapter = SharePathAdapter(context, icons, names)
        }
    }

    /**
     * 分享图片
     */
    fun show(picList: ArrayList<String>) {
        this.picList = picList
        // Clearing shareData keeps a link or image from an earlier showNoPic out of this picture
        // share.
        shareData = null
        show()
    }

    /**
     * 分享数据（链接卡片或其中的图片），没有图片列表
     */
    fun showNoPic(data: ShareBean) {
        // Emptying picList lets shareData drive both link mode and the picture fallback.
        picList = ArrayList()
        shareData = data
        show()
    }

    /**
     * Link mode needs all three conditions; for example, a link with click=false still gives image
     * channels and shares shareData.pic.
     */
    private fun isLink(): Boolean = click && picList.isEmpty() && !shareData?.link.isNullOrEmpty()

    // 要分享的图片
    private fun images(): ArrayList<String> {
        if (picList.isNotEmpty()) return picList
        val pic = shareData?.pic
        // With no list and no pic, the result is empty, and onChannel then shows a toast.
        return if (pic.isNullOrEmpty()) ArrayList() else arrayListOf(pic)
    }

    /**
     * Any name not matched here, including save image, uses the save icon.
     */
    private fun icon(name: String): Int = when (name) {
        "微信好友" -> R.drawable.icon_share_wechat
        "朋友圈" -> R.drawable.icon_share_moments
        "QQ好友" -> R.drawable.icon_share_qq
        "QQ空间" -> R.drawable.icon_share_qzone
        "复制链接" -> R.drawable.icon_share_link
        else -> R.drawable.icon_share_save
    }

    private fun onChannel(name: String) {
        when (name) {
            "复制链接" -> {
                val link = shareData?.link.orEmpty()
                // The clip string is recorded and the toast shown only when the copy reports
                // success.
                Util.copyString(context, link) {
                    if (it) {
                        CommonDataManager.setLastClipString(link)
                        Toast.makeText(context, "链接已复制", Toast.LENGTH_SHORT).show()
                    }
                }
                // The sheet closes right away, without waiting for the copy result.
                dismiss()
            }
            "保存图片" -> {
                val images = images()
                // With nothing to save, the sheet stays open after the toast.
                if (images.isEmpty()) {
                    Toast.makeText(context, "暂无可保存的图片", Toast.LENGTH_SHORT).show()
                    return
                }
                dismiss()
                SaveBitmapToFile(activity ?: context).downBitmap(images)
            }
            else -> {
                // The WeChat friend entry, and any other name, falls to WEIXIN.
                val platform = when (name) {
                    "朋友圈" -> SHARE_MEDIA.WEIXIN_CIRCLE
                    "QQ好友" -> SHARE_MEDIA.QQ
                    "QQ空间" -> SHARE_MEDIA.QZONE
                    else -> SHARE_MEDIA.WEIXIN
                }
                val data = shareData
                val images = images()
                // The order matters: a link card comes first, then one image goes through Umeng,
                // and two or more images go through the save-then-intent path.
                when {
                    isLink() && data != null -> shareWeb(platform, data)
                    images.size == 1 -> shareImage(platform, images[0])
                    images.size > 1 -> shareFiles(platform, images)
                    else -> Toast.makeText(context, "分享数据获取失败，请重试！", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun shareAction(platform: SHARE_MEDIA): ShareAction? {
        // Umeng needs an Activity; with neither a constructor activity nor an owner activity, the
        // share fails with a toast and no callbacks.
        val act = activity ?: ownerActivity
        if (act == null) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show()
            return null
        }
        return ShareAction(act).setPlatform(platform).setCallback(shareListener)
    }

    // 链接卡片
    private fun shareWeb(platform: SHARE_MEDIA, data: ShareBean) {
        val web = UMWeb(data.link)
        web.title = data.title
        // An empty desc falls back to content for the card text.
        web.description = if (data.desc.isNotEmpty()) data.desc else data.content
        if (data.pic.isNotEmpty()) web.setThumb(UMImage(context, data.pic))
        shareAction(platform)?.withMedia(web)?.share()
    }

    // 单张图片
    private fun shareImage(platform: SHARE_MEDIA, url: String) {
        val image = UMImage(context, url)
        // SCALE compression is set for the shared image, and the same URL is used as its
        // thumbnail.
        image.compressStyle = UMImage.CompressStyle.SCALE
        image.setThumb(UMImage(context, url))
        shareAction(platform)?.withMedia(image)?.share()
    }

    // 多张图片：先保存到本地，再打开微信/QQ的分享页（朋友圈只带第一张）
    private fun shareFiles(platform: SHARE_MEDIA, urls: ArrayList<String>) {
        // QQ friends and Qzone both use the QQ intent, moments uses the WeChat moments one, and
        // everything else uses WeChat.
        val type = when (platform) {
            SHARE_MEDIA.WEIXIN_CIRCLE -> ShareEnum.WE_CHAT_MOMENTS
            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE -> ShareEnum.QQ
            else -> ShareEnum.WE_CHAT
        }
        val installed = if (type == ShareEnum.QQ) AppUtils.isQQClientAvailable(context) else AppUtils.isWeixinAvilible(context)
        // With the target app missing, the sheet stays open after the toast.
        if (!installed) {
            val app = if (type == ShareEnum.QQ) "QQ" else "微信"
            Toast.makeText(context, "您还没有安装${app}，请先安装${app}客户端", Toast.LENGTH_SHORT).show()
            return
        }
        dismiss()
        val starter = activity ?: context
        SaveBitmapToFile(starter, object : SaveBitmapFace {
            override fun getFiles(list: ArrayList<File>) {
                // An empty save result ends quietly with no listener call.
                if (list.isEmpty()) return
                // Moments gets only the first saved file; for example, three images still post one
                // picture there.
                val files = if (type == ShareEnum.WE_CHAT_MOMENTS) arrayListOf(list[0]) else list
                val intent = SharedUtil().shareMultiplePictureToTimeLine(files, type)
                intent.putExtra("Kdescription", "")
                // starter may be a plain Context, which needs a new task to start an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    starter.startActivity(intent)
                    // This path skips Umeng, so the caller's listener is told of success directly
                    // once the intent has started.
                    listener?.onResult(platform)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(starter, "分享失败", Toast.LENGTH_SHORT).show()
                    listener?.onError(platform, e)
                }
            }
        }).downBitmap(urls)
    }
}
