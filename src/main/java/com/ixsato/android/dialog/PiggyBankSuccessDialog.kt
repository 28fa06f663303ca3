/*
 * Success dialog for the piggy bank that can't be cancelled. Type 0 uses the activation title and
 * button text, any other type uses the withdrawal ones, and the money gets a ¥ prefix, so "1.5"
 * becomes "¥1.5".
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.android.R

/**
 * 存钱罐成功弹框
 * @param type 0：存钱罐已激活，其他：取钱成功
 * @param callback 点击按钮后回调
 */
class PiggyBankSuccessDialog(
    context: Context,
    private val desc: String,
    private val money: String,
    private val type: Int,
    private val callback: () -> Unit
) : Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_piggy_bank_success)
        // With back press and outside taps disabled, the button is the user's only way to close
        // the dialog, so each user close runs the callback.
        setCancelable(false)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        findViewById<TextView>(R.id.tvTitle).text = if (type == 0) "存钱罐已激活" else "取钱成功"
        findViewById<TextView>(R.id.tvDesc).text = desc
        findViewById<TextView>(R.id.tvMoney).text = "¥$money"
        findViewById<TextView>(R.id.tvSure).apply {
            text = if (type == 0) "我知道了" else "收下"
            setOnClickListener {
                dismiss()
                callback()
            }
        }
    }
}
