/*
 * After a video has been saved, prompts the user to open DOUYIN, KUAISHOU, QQ or WeChat to upload
 * it. The type picks both the app name shown and the package that is launched, and any other type
 * falls back to WeChat. update can change the type after creation and refreshes the texts. openApp
 * launches the app through its launch intent or shows a toast when it is missing.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.ixsato.android.R
import com.ixsato.android.bean.enums.VideoShareType

/**
 * 视频已保存，提示打开对应App上传分享
 * @param type VideoShareType
 */
class SharePromptDialog(context: Context, private var type: Int) : Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share_prompt)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            dismiss()
            openApp()
        }
        // The type from the constructor fills the texts the first time the dialog is created.
        update(type)
    }

    fun update(type: Int) {
        this.type = type
        val name = appName()
        // The safe calls let update run before onCreate; then it only stores the type.
        findViewById<TextView>(R.id.tvDesc)?.text = "分享文案已复制，打开${name}上传相册中的视频，粘贴文案即可分享"
        findViewById<TextView>(R.id.tvOpen)?.text = "打开$name"
    }

    private fun appName(): String = when (type) {
        VideoShareType.DOUYIN.type -> "抖音"
        VideoShareType.KUAISHOU.type -> "快手"
        VideoShareType.QQ.type -> "QQ"
        else -> "微信"
    }

    /**
     * These must stay paired with the names in appName, because a type that falls to the default
     * in one also falls to it in the other.
     */
    private fun packageName(): String = when (type) {
        VideoShareType.DOUYIN.type -> "com.ss.android.ugc.aweme"
        VideoShareType.KUAISHOU.type -> "com.smile.gifmaker"
        VideoShareType.QQ.type -> "com.tencent.mobileqq"
        else -> "com.tencent.mm"
    }

    private fun openApp() {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName())
        // getLaunchIntentForPackage gives null when the package is not installed or has no
        // launcher entry.
        if (intent == null) {
            Toast.makeText(context, "您还没有安装${appName()}", Toast.LENGTH_SHORT).show()
            return
        }
        // context may not be an Activity, so a new task is needed to start the other app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
