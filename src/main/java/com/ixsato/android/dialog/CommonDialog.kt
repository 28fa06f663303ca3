package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.face.DialogClickFace

/**
 * 通用提示框：内容 + 取消/确定
 * @param width 弹框宽度(px)，0 为屏宽的 80%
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
        window?.setLayout(if (width > 0) width else (context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tvContent).text = content
        findViewById<TextView>(R.id.tvCancel).apply {
            text = cancel
            setOnClickListener {
                dismiss()
                face.clickCancel()
            }
        }
        findViewById<TextView>(R.id.tvSure).apply {
            text = sure
            setOnClickListener {
                dismiss()
                face.clickOk()
            }
        }
    }
}
