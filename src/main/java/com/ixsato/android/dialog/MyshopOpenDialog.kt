/*
 * Notice that the shop is not open yet, sized to 80% of the screen width. Its only button
 * dismisses it, and it takes no callback.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.android.R

/**
 * 商城未开通提示：点“知道了”关闭
 */
class MyshopOpenDialog(context: Context) : Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_myshop_open)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tvOk).setOnClickListener { dismiss() }
    }
}
