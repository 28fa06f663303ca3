/*
 * Update prompt that shows the new version number and release notes. Its two buttons report the
 * choice through callback, and choosing update first tries to open data.url in another app.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.ixsato.android.R
import com.ixsato.android.bean.VersionBean

/**
 * 版本更新弹框
 * @param callback true：立即更新，false：暂不更新
 */
class VersionDialog(context: Context, private val data: VersionBean, private val callback: (Boolean) -> Unit) :
    Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_version)
        // Not cancelable, so neither back nor an outside tap closes it and the user has to pick
        // one of the two buttons.
        setCancelable(false)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        findViewById<TextView>(R.id.tvVersion).text = "发现新版本 V${data.newv}"
        findViewById<TextView>(R.id.tvContent).apply {
            text = data.msg
            // ScrollingMovementMethod lets long notes scroll inside the view when the layout
            // limits its height.
            movementMethod = ScrollingMovementMethod()
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
            callback(false)
        }
        findViewById<TextView>(R.id.tvUpdate).setOnClickListener {
            // callback(true) still follows when the URL is empty or no app can open it.
            download()
            dismiss()
            callback(true)
        }
    }

    // 打开下载地址
    private fun download() {
        if (data.url.isEmpty()) return
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(data.url))
            // NEW_TASK lets the start work when the dialog's context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "请前往应用市场更新", Toast.LENGTH_SHORT).show()
        }
    }
}
