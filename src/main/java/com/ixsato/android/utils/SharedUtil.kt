/*
 * Builds an Intent that sends several local image files in one go to a fixed WeChat or QQ share
 * screen. The ShareEnum overload picks the target activity by component name and attaches the
 * files. The SHARE_MEDIA overload maps its platform onto a ShareEnum and delegates, so both return
 * the same kind of Intent for the caller to start.
 */
package com.ixsato.android.utils

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import com.ixsato.android.bean.enums.ShareEnum
import com.umeng.socialize.bean.SHARE_MEDIA
import java.io.File

/**
 * 多图分享：直接打开微信/QQ的分享页面
 */
class SharedUtil {

    /**
     * @param files 已保存到本地的图片
     * @param type 分享到微信好友、朋友圈或QQ
     */
    fun shareMultiplePictureToTimeLine(files: ArrayList<File>, type: ShareEnum): Intent {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        // An explicit component skips the system chooser. WE_CHAT, and any value other than the
        // two named ones, falls to the else branch, the WeChat friend share screen.
        intent.component = when (type) {
            ShareEnum.WE_CHAT_MOMENTS -> ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
            ShareEnum.QQ -> ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
            else -> ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
        }
        intent.type = "image/*"
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList<Uri>(files.map { Uri.fromFile(it) }))
        return intent
    }

    /** 旧版页面按友盟的平台分享 (微信好友、QQ, 其余为朋友圈) */
    fun shareMultiplePictureToTimeLine(files: ArrayList<File>, platform: SHARE_MEDIA?): Intent =
        shareMultiplePictureToTimeLine(files, when (platform) {
            // A null platform, like any unlisted one, maps to moments. WEIXIN maps to WE_CHAT,
            // which then takes the ShareImgUI branch above.
            SHARE_MEDIA.WEIXIN -> ShareEnum.WE_CHAT
            SHARE_MEDIA.QQ -> ShareEnum.QQ
            else -> ShareEnum.WE_CHAT_MOMENTS
        })
}
