/*
 * Editor for one saved chat phrase, prefilled with its current text. Save sends position and the
 * edited text to ChatPresenter.editOften.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.presenter.ChatPresenter

/**
 * 编辑聊天常用语：确认后提交第 position 条的新内容
 */
class EditOftenDialog(context: Context, private val position: Int, private val often: String?, private val presenter: ChatPresenter) : Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_edit_often)
        // 85% of screen width, slightly wider than most dialogs here so the edit box has room.
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        val etOften = findViewById<EditText>(R.id.etOften)
        // A null phrase leaves the field empty.
        etOften.setText(often)
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        // Unlike the cancel button, this does not dismiss the dialog itself.
        findViewById<TextView>(R.id.tvSave).setOnClickListener { presenter.editOften(position, etOften.text.toString()) }
    }
}
