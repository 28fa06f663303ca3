/*
 * Dialog that shows text taken from the clipboard and offers to search for it. Search closes the
 * dialog and opens the search page with the content trimmed of surrounding whitespace, while the
 * dialog itself shows the text untrimmed.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.utils.AppRoute

/**
 * 剪切板内容搜索弹框
 */
class ClipboardDialog(context: Context, private val content: String) : Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_clipboard)
        // Fixed at 80% of screen width, with height fitting the content.
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        findViewById<TextView>(R.id.tvContent).text = content
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvSearch).setOnClickListener {
            dismiss()
            // trim keeps stray spaces or line breaks copied along with the text out of the query.
            AppRoute.jumpToSearch(content.trim())
        }
    }
}
