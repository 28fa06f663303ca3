/*
 * Piggy-bank explanation dialog whose title, body and button text fall back to built-in texts when
 * null or empty. The button dismisses and passes true to the callback; other ways of closing never
 * call it.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.android.R

/**
 * 存钱罐说明弹框，标题、内容、按钮文字为空时用默认说明
 * @param callback 点击按钮回传 true
 */
class PiggyBankInfoDialog(
    context: Context,
    private val title: String?,
    private val content: String?,
    private val btnText: String?,
    private val callback: (Boolean) -> Unit
) : Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_piggy_bank_info)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        // isNullOrEmpty covers both null and "", so either shows the default; a blank " " is still
        // shown as given.
        findViewById<TextView>(R.id.tvTitle).text = if (title.isNullOrEmpty()) "存钱罐说明" else title
        findViewById<TextView>(R.id.tvContent).text = if (content.isNullOrEmpty())
            "存钱罐每时每刻都在自动生钱；每次取钱后需等倒计时结束才能再取，倒计时结束后观看视频即可取出存钱罐中50%的现金到余额。"
        else content
        findViewById<TextView>(R.id.tvSure).apply {
            text = if (btnText.isNullOrEmpty()) "我知道了" else btnText
            setOnClickListener {
                dismiss()
                callback(true)
            }
        }
    }
}
