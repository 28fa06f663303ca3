/*
 * Notice about the exchange limit on the shared dialog_gold_prompt layout, showing tips with a
 * button to raise the level. The button closes the dialog and then runs click.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.android.R

/**
 * 兑换限额说明弹框；按钮去提升等级
 * @param tips 限额说明
 * @param click 点击按钮后回调
 */
class GoldPromptDialog(
    context: Context,
    private val tips: String,
    private val click: () -> Unit
) : Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_gold_prompt)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        // The shared layout carries no texts of its own, so all three are set here.
        findViewById<TextView>(R.id.tvTitle).text = "兑换限额"
        findViewById<TextView>(R.id.tvDesc).text = tips
        findViewById<TextView>(R.id.tvSure).apply {
            text = "去升级"
            setOnClickListener {
                dismiss()
                // click runs after dismiss, so a new page or dialog opens over a closed prompt.
                click()
            }
        }
    }
}
