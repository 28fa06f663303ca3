/*
 * Bottom share sheet for MyshopShareBean.pic, built on the same layout and grid adapter as the
 * invite sheet; grid positions 0 to 3 map to the platforms array and position 4 saves the image.
 * Share callbacks go straight to the caller's UMShareListener, so nothing in this class closes or
 * unlocks the sheet after a share. The caller must do that through the public
 * setItemClickListener.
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
import com.ixsato.android.bean.MyshopShareBean
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.SaveBitmapToFile
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

/**
 * 我的商城海报分享：预览海报，分享到微信、朋友圈、QQ、QQ空间或保存；分享时先回调 onShare（显示加载中），
 * 分享期间点选与取消关闭，回到页面后由 setItemClickListener() 与 setCancelable(true) 恢复
 */
class MyShopShareDialog(
    context: Context,
    private val data: MyshopShareBean,
    private val activity: Activity,
    private val listener: UMShareListener,
    private val onShare: () -> Unit
) : Dialog(context, R.style.YpDialog) {

    private val names = arrayOf("微信好友", "朋友圈", "QQ好友", "QQ空间", "保存图片")
    private val icons = arrayOf(
        R.drawable.icon_share_wechat, R.drawable.icon_share_moments, R.drawable.icon_share_qq,
        R.drawable.icon_share_qzone, R.drawable.icon_share_save
    )
    private val platforms = arrayOf(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses the invite layout, so the gvShare, ivPic and tvCancel ids must stay the same in
        // both dialogs.
        setContentView(R.layout.dialog_invite_share)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        ImageViewBind.setImage(context, findViewById<ImageView>(R.id.ivPic), data.pic, imageOption = ImageViewBind.FIT_CENTER)
        findViewById<GridView>(R.id.gvShare).apply {
            numColumns = names.size
            adapter = SharePathAdapter(context, icons, names)
        }
        setItemClickListener()
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
    }

    /**
     * The safe call makes this a no-op before onCreate, when the grid is not yet in the content
     * view.
     */
    fun setItemClickListener() {
        findViewById<GridView>(R.id.gvShare)?.setOnItemClickListener { _, _, position, _ ->
            if (data.pic.isEmpty()) {
                Toast.makeText(context, "海报获取失败，请重试", Toast.LENGTH_SHORT).show()
            } else if (position < platforms.size) {
                // Detaching the listener and blocking cancel stop a second share, or a back-press
                // close, while one share is in progress.
                findViewById<GridView>(R.id.gvShare).onItemClickListener = null
                setCancelable(false)
                onShare()
                val image = UMImage(context, data.pic)
                image.setThumb(UMImage(context, data.pic))
                ShareAction(activity).setPlatform(platforms[position]).setCallback(listener).withMedia(image).share()
            } else {
                // Saving does not lock the sheet; it only dismisses and downloads.
                dismiss()
                SaveBitmapToFile(activity).downBitmap(arrayListOf(data.pic))
            }
        }
    }
}
