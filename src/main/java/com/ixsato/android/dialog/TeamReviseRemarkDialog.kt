/*
 * Dialog for entering a team member's remark: cancel just closes it. Confirm reads the trimmed
 * input and refuses it with a toast when empty; otherwise it closes the dialog and hands the text
 * to onSure.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.ixsato.android.R

/**
 * 修改团队成员备注：输入备注，确定后交给 onSure
 */
class TeamReviseRemarkDialog(context: Context, private val onSure: (String) -> Unit) : Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_team_revise_remark)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            // Trimming means input of only spaces counts as empty; "  abc " is delivered as "abc".
            val remark = findViewById<EditText>(R.id.edRemark).text.toString().trim()
            if (remark.isEmpty()) {
                Toast.makeText(context, "请输入备注", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            dismiss()
            onSure(remark)
        }
    }
}
