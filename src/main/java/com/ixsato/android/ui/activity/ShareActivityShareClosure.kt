/*
 * Acts as a dialog's OK/Cancel handler: OK downloads every URL in urlList to files, and once the
 * save callback returns it shows a success toast and launches another app by package id; Cancel
 * does nothing.
 */
package com.ixsato.android.ui.activity

import android.widget.Toast
import com.ixsato.android.face.DialogClickFace
import com.ixsato.android.face.SaveBitmapFace
import com.ixsato.android.utils.AppUtils
import com.ixsato.android.utils.SaveBitmapToFile
import java.io.File

class ShareActivityShareClosure constructor(
        private val activity: ShareActivity,
        private val urlList: ArrayList<String>
) : DialogClickFace {

    override fun clickOk() {
        SaveBitmapToFile(activity, ClickOkCallback(), true).downBitmap(urlList)
    }

    override fun clickCancel() {
    }

    inner class ClickOkCallback : SaveBitmapFace {
        /**
         * Called with the saved files; only the toast and the app launch follow, in that order.
         */
        override fun getFiles(list: ArrayList<File>) {
            Toast.makeText(activity, "图片保存成功", Toast.LENGTH_LONG).show()
            AppUtils.jumpApp(activity, "com.tencent.mm", "微信")
        }
    }
}
