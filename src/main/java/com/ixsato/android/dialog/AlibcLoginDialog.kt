/*
 * Confirm dialog for revoking the Taobao authorization, built on the shared dialog_common layout
 * with fixed texts. Confirming first closes the dialog, then calls AlibcUtils.loginOut; only when
 * that callback reports true is the settings view told to clear its Taobao state.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.contract.SettingContract
import com.ixsato.android.utils.AlibcUtils

/**
 * 已授权淘宝时的弹框：解除淘宝授权
 */
class AlibcLoginDialog(context: Context, private val mView: SettingContract.SettingViewI? = null) : Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common)
        // The layout is shared with other confirm dialogs, so every label is set here rather than
        // in XML.
        findViewById<TextView>(R.id.tvContent).text = "确定解除淘宝授权吗"
        findViewById<TextView>(R.id.tvCancel).text = "取消"
        findViewById<TextView>(R.id.tvSure).text = "解除授权"
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            dismiss()
            // mView is optional: with no view, logout still runs but nothing on screen is updated.
            // Passing null to updataTb is how the cleared state is signalled.
            AlibcUtils.loginOut { if (it) mView?.updataTb(null) }
        }
    }
}
