/*
 * Info dialog with a title, body text and one button whose text is set by the caller; the button
 * only closes the dialog.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.android.R

/**
 * 说明弹框：标题、内容，一个关闭按钮
 */
class SingleDialog(context: Context, private val title: String, private val content: String, private val btnText: String) :
    Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout dialog_piggy_bank_info is reused; it must contain tvTitle, tvContent and
        // tvSure.
        setContentView(R.layout.dialog_piggy_bank_info)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvContent).text = content
        // The caller sets the button text, but tapping it always just dismisses.
        findViewById<TextView>(R.id.tvSure).apply {
            text = btnText
            setOnClickListener { dismiss() }
        }
    }
}
