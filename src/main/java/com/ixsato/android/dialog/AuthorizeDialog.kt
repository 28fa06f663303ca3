/*
 * Prompt that asks the user to authorize Taobao, with a description and a go button that closes
 * the dialog and then runs callback. The cancelable flag controls two things together: whether the
 * back key may close it and whether the cancel button is visible. Tapping outside never closes it,
 * so a non-cancelable prompt can only be left through the go button.
 */
package com.ixsato.android.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.android.R

/**
 * 淘宝授权提示弹框
 * @param cancelable 能否取消（显示取消按钮、可返回关闭）
 * @param callback 点击去授权
 */
class AuthorizeDialog(
    activity: Activity,
    private val desc: String,
    private val cancelable: Boolean,
    private val callback: () -> Unit
) : Dialog(activity, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_authorize)
        // Back-key dismissal follows cancelable; outside touches are turned off separately on the
        // next line whatever cancelable is.
        setCancelable(cancelable)
        setCanceledOnTouchOutside(false)
        // 80% of screen width; for example, a 1080 px wide screen gives a 864 px dialog with
        // height fitted to content.
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        findViewById<TextView>(R.id.tvDesc).text = desc
        findViewById<TextView>(R.id.tvCancel).apply {
            // GONE rather than INVISIBLE, so a non-cancelable prompt does not keep an empty slot
            // for the button.
            visibility = if (cancelable) View.VISIBLE else View.GONE
            setOnClickListener { dismiss() }
        }
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            dismiss()
            callback()
        }
    }
}
