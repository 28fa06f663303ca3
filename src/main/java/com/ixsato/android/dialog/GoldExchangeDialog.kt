/*
 * Result dialog after a gold-coin exchange: status picks the success or failure title and text. It
 * shares the dialog_gold_prompt layout with GoldPromptDialog and only closes.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.android.R

/**
 * 金币兑换结果弹框
 * @param status true：兑换成功，false：兑换失败
 */
class GoldExchangeDialog(context: Context, private val status: Boolean) : Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_gold_prompt)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        // Title and description both follow status, so the two views always agree.
        findViewById<TextView>(R.id.tvTitle).text = if (status) "兑换成功" else "兑换失败"
        findViewById<TextView>(R.id.tvDesc).text = if (status) "兑换的现金已存入余额" else "请稍后再试"
        findViewById<TextView>(R.id.tvSure).apply {
            text = "我知道了"
            setOnClickListener { dismiss() }
        }
    }
}
