/*
 * Preview of a share template after the goods data has been filled in, with cancel and save
 * buttons. Save closes the dialog and then runs save; update fills the preview text.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.android.R

/**
 * 分享模板预览：显示套用商品后的文案，确认后保存模板
 */
class EditTemplateDialog(context: Context, private val save: () -> Unit) : Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_edit_template)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            dismiss()
            // save runs after dismiss, so anything it shows does not appear beneath this dialog.
            save()
        }
    }

    /**
     * 预览文案
     */
    fun update(data: String) {
        // Effective only after onCreate has set the layout; before that tvPreview is not found and
        // the safe call skips the assignment.
        findViewById<TextView>(R.id.tvPreview)?.text = data
    }
}
