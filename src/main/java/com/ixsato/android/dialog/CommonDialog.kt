/*
 * General two-button confirm dialog on the dialog_common layout. A click reports in three steps:
 * the dialog closes, then the optional DialogClickFace is called, then the optional listener
 * receives 1 for confirm or 0 for cancel. Both reporting paths may be set and will both fire. The
 * nested Builder creates a dialog with no face and default width, so its callers get results only
 * through setListener.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.face.DialogClickFace

/**
 * 提示弹框：一段说明，取消和确定两个按钮；width 大于0时为弹框宽度(px)。
 * 也可由 Builder 建（标题、说明、按钮文字），点击经 setListener 回调：1 确定，0 取消
 */
class CommonDialog(
    context: Context,
    private val content: String,
    private val cancel: String,
    private val sure: String,
    private val face: DialogClickFace? = null,
    private val width: Int = 0
) : Dialog(context, R.style.YpDialog) {
    /**
     * Set with setListener; null means clicks only close the dialog and call face.
     */
    private var listener: ((Int) -> Unit)? = null

    fun setListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common)
        // With width 0 or less the window keeps the size given by the YpDialog style.
        if (width > 0) window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tvContent).text = content
        findViewById<TextView>(R.id.tvCancel).text = cancel
        findViewById<TextView>(R.id.tvSure).text = sure
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
            face?.clickCancel()
            // 0 means cancel and 1 means confirm; callers switch on these values.
            listener?.invoke(0)
        }
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            dismiss()
            face?.clickOk()
            listener?.invoke(1)
        }
    }

    /**
     * Collects texts with empty defaults; an unset button text shows an empty button.
     */
    class Builder(private val context: Context) {
        private var title = ""
        private var message = ""
        private var cancel = ""
        private var sure = ""

        fun setContentTitle(title: String) = apply { this.title = title }
        fun setContentMessage(message: String) = apply { this.message = message }
        fun setCancel(cancel: String) = apply { this.cancel = cancel }
        fun setSure(sure: String) = apply { this.sure = sure }
        /**
         * Title and message are joined into the one content view: title "A" with message "B" gives
         * "A\nB"; an empty title gives just "B".
         */
        fun build(): CommonDialog? = CommonDialog(context, if (title.isEmpty()) message else "$title\n$message", cancel, sure)
    }
}
