package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView

/** 旧版"我的"页的平台公告弹窗: 显示公告内容 */
class NoticeDialog(context: Context?, content: String) : Dialog(context!!) {
    init {
        setContentView(TextView(context).apply { text = content })
    }
}
