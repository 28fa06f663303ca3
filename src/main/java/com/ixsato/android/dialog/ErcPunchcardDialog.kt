/*
 * Success dialog after an early-rise check-in, with one button to join the next round and one to
 * close. Both buttons close the dialog and then call click with true or false; closing it any
 * other way does not call click.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.android.R

/**
 * 早起挑战打卡成功弹框，可报名下一期
 * @param money 报名金额
 * @param desc 打卡成功说明
 * @param click true：报名下一期，false：关闭
 */
class ErcPunchcardDialog(
    context: Context,
    private val money: String,
    private val desc: String,
    private val click: (Boolean) -> Unit
) : Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_erc_punchcard)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        // An empty desc falls back to a default success message.
        findViewById<TextView>(R.id.tvDesc).text = if (desc.isNotEmpty()) desc else "打卡成功，挑战结束后瓜分挑战金"
        findViewById<TextView>(R.id.tvNext).apply {
            // With money "9.9" the label becomes "报名下一期（¥9.9）"; an empty money drops the price
            // part.
            text = if (money.isNotEmpty()) "报名下一期（¥$money）" else "报名下一期"
            setOnClickListener {
                dismiss()
                click(true)
            }
        }
        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            dismiss()
            click(false)
        }
    }
}
