/*
 * Confirm dialog that deletes one record of the kind given by type through ServerApi.eliminate.
 * The listener is told to remove the item only after the server answers through onNext; the dialog
 * has already closed by then.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.GoodsInfoModel

/**
 * 删除提示：确定后删掉这条记录(足迹/收藏，type)，删成功再告诉页面去掉它
 */
class DeleteDialog(
    context: Context,
    private val gid: String,
    private val type: String,
    private val isAliMaMa: Int,
    private val listener: onClickOkListener
) : Dialog(context, R.style.YpDialog) {

    /**
     * getItem is the success signal; it carries no arguments, so the caller must know which item
     * was being deleted.
     */
    interface onClickOkListener {
        fun getItem()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common)
        findViewById<TextView>(R.id.tvContent).text = "确定删除吗？"
        findViewById<TextView>(R.id.tvCancel).text = "取消"
        findViewById<TextView>(R.id.tvSure).text = "确定"
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        // The dialog closes before the request starts, so no progress is shown here.
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            dismiss()
            // Arguments go in the order type, gid, isAliMaMa.
            ServerApi.get().eliminate(type, gid, isAliMaMa, object : CustomObserver<ArrayList<GoodsInfoModel>>(context) {
                override fun onNext(data: ArrayList<GoodsInfoModel>) {
                    // super.onNext runs first so any shared handling in CustomObserver happens
                    // before the page updates.
                    super.onNext(data)
                    listener.getItem()
                }
            })
        }
    }
}
