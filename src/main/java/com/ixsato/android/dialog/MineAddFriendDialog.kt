/*
 * Shows a tutor's QR code and chat account from TutorCodeBean. Copying the account stores it as
 * the last clipboard string, sets CommonDataManager.addTutor, closes the dialog and opens the chat
 * app through AppUtils.jumpApp. The close text clears showAddTutorDialog before dismissing.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.ixsato.android.R
import com.ixsato.android.bean.TutorCodeBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.utils.AppUtils
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.Util

/**
 * 添加导师微信弹框：导师二维码和微信号，复制微信号后去微信添加
 */
class MineAddFriendDialog(context: Context, private val data: TutorCodeBean) : Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_mine_add_friend)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        ImageViewBind.setImage(context, findViewById<ImageView>(R.id.ivQrcode), data.qrcode, imageOption = ImageViewBind.FIT_CENTER)
        findViewById<TextView>(R.id.tvWxAccount).text = "导师微信号：${data.wx_account}"
        // 本次不再弹出
        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            CommonDataManager.showAddTutorDialog = false
            dismiss()
        }
        findViewById<TextView>(R.id.tvCopy).setOnClickListener { copy() }
    }

    private fun copy() {
        // Util.copyString reports success through its callback; on failure nothing happens and the
        // dialog stays open.
        Util.copyString(context, data.wx_account) {
            if (it) {
                // Both CommonDataManager values are written before the dialog is dismissed and the
                // other app is launched.
                CommonDataManager.setLastClipString(data.wx_account)
                CommonDataManager.addTutor = true
                Toast.makeText(context, "微信号已复制，去微信添加导师吧", Toast.LENGTH_SHORT).show()
                dismiss()
                AppUtils.jumpApp(context, "com.tencent.mm", "微信")
            }
        }
    }
}
