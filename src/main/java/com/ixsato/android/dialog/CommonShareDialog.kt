/*
 * Bottom share sheet that shows the parallel icons and names arrays in a grid with numColumns
 * columns. A tap closes the sheet and passes the name at that position to callback, so callers
 * tell channels apart by name text. The description row is shown only when desc has text.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.adapter.SharePathAdapter

/**
 * 通用底部分享弹框：图标+名称的分享渠道，点击回传渠道名称
 * @param numColumns 每行个数
 */
class CommonShareDialog(
    context: Context,
    private val title: String,
    private val desc: String?,
    private val icons: Array<Int>,
    private val names: Array<String>,
    private val numColumns: Int,
    private val callback: (String) -> Unit
) : Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_share)
        // Anchored at the bottom and full width so it appears as a sheet along the bottom edge.
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        findViewById<TextView>(R.id.tvTitle).text = title
        // With null or empty desc, tvDesc keeps whatever visibility the layout gives it.
        if (!desc.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvDesc).apply {
                visibility = View.VISIBLE
                text = desc
            }
        }
        findViewById<GridView>(R.id.gvShare).apply {
            // Inside apply, a plain numColumns would be the GridView's own property, so the label
            // points at the dialog's field.
            numColumns = this@CommonShareDialog.numColumns
            adapter = SharePathAdapter(context, icons, names)
            // icons and names are read by the same index, so names must be at least as long as the
            // grid's item count.
            setOnItemClickListener { _, _, position, _ ->
                dismiss()
                callback(names[position])
            }
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
    }
}
