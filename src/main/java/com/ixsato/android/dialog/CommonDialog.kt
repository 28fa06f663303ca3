package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.face.DialogClickFace

/**
 * 提示弹框：一段说明，取消和确定两个按钮；width 大于0时为弹框宽度(px)
 */
class CommonDialog(
    context: Context,
    private val content: String,
    private val cancel: String,
    private val sure: String,
    private val face: DialogClickFace,
    private val width: Int = 0
) : Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common)
        if (width > 0) window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tvContent).text = content
        findViewById<TextView>(R.id.tvCancel).text = cancel
        findViewById<TextView>(R.id.tvSure).text = sure
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
            face.clickCancel()
        }
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            dismiss()
            face.clickOk()
        }
    }
}
