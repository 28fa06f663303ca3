/*
 * WeChat-ID dialog: confirm passes the trimmed input to presenter.setWChart, with this dialog as
 * the result listener. The dialog stays open until setWChartResult reports success.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.face.WChartDialogFace
import com.ixsato.android.presenter.TeamPresenter

/**
 * 填写微信号弹框（我的团队）：输入微信号交给 TeamPresenter 保存，保存成功后关闭
 */
class WChartDialog(context: Context, private val presenter: TeamPresenter) : Dialog(context, R.style.YpDialog), WChartDialogFace {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wchart)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            presenter.setWChart(findViewById<EditText>(R.id.edWeixin).text.toString().trim(), this)
        }
    }

    override fun setWChartResult(isSuccess: Boolean) {
        // A failed save leaves the dialog open for another try; the isShowing check covers a
        // result that arrives after cancel has already closed it.
        if (isSuccess && isShowing) dismiss()
    }
}
