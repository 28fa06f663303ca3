/*
 * Confirm/cancel dialog for team actions: onCreate fills the title and both button labels from the
 * constructor and tints only the confirm label with okColor. Each button closes the dialog before
 * calling the matching face method.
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
 * 团队提示弹框：标题，确定（okColor 色）与取消按钮，点击回调 face
 */
class TeamDialog(
    context: Context,
    private val title: String,
    private val ok: String,
    private val cancel: String,
    private val okColor: Int,
    private val face: DialogClickFace
) : Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_team)
        // Width is 80 percent of the screen, e.g. 864 px on a 1080 px display; height wraps the
        // content.
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvOk).apply {
            text = ok
            setTextColor(okColor)
            setOnClickListener {
                dismiss()
                face.clickOk()
            }
        }
        findViewById<TextView>(R.id.tvCancel).apply {
            text = cancel
            setOnClickListener {
                dismiss()
                face.clickCancel()
            }
        }
    }
}
