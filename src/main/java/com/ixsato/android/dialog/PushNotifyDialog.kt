/*
 * Prompt that sends the user to notification settings: the open button dismisses and launches the
 * settings screen, and cancel only dismisses.
 */
package com.ixsato.android.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.android.R

/**
 * 开启消息通知提示弹框
 */
class PushNotifyDialog(private val activity: Activity) : Dialog(activity, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_push_notify)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            dismiss()
            openSetting()
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
    }

    // 跳转本应用的通知设置
    private fun openSetting() {
        // From API 26 on, the app's notification settings page is opened with the package extra;
        // older versions open the app details page through a package: URI.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
        }
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            activity.startActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }
}
